/*
 * Turns a stream of HTML tokens into calls on a PageWriter: processTokens reads tokens from the
 * tokenizer, gathers text, and on each start tag either emits form controls, images, links, rules
 * and table parts or sets flags that send later text elsewhere (title, style sheet, script,
 * option, textarea). Content is rendered by recursion: advance calls processTokens again, and that
 * nested call returns at a type-3 token, after which the caller runs the tag's closing work. For
 * p, div, span, a, body and headings, openBlock and openInline work out colour, size, alignment,
 * background and borders from inline CSS, stored rules and the id/class/tag stacks. They render
 * the content and then restore the saved values. Images and external stylesheets go to a loader
 * that is created on first use, and a static helper writes multipart form bodies.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import calrarel.CalraRel;

public final class HtmlRenderer
{
	/**
	 * Runs once when the class is initialised; staticClinitSuperClone makes the same call.
	 */
	static
	{
		CalraRel.classLoaded("aa");
	}
	/**
	 * Source of tokens; processTokens reads tokenType, tagName, attrCount and the attribute
	 * accessors from the current token.
	 */
	public HtmlTokenizer tokenizer;
	private BrowserContext context;
	private BrowserView view;
	private ListModel listModel;
	/**
	 * Every visible result (text, controls, images, blocks, rules) is written through this writer,
	 * and release hands it back through its own release call.
	 */
	PageWriter canvas;
	ActionHandler actionHandler;
	public ActionHandler resourceLoader;
	/**
	 * Set by flushText to listModel.position at the moment a link whose text is all digits and not
	 * larger than lowestLinkNumber is written; stays -1 if there is no such link.
	 */
	public int anchorPosition;
	/**
	 * Starts at 999, so only numeric link texts of 999 or less can set anchorPosition; after that,
	 * each new match must be no larger than the last one.
	 */
	private int lowestLinkNumber;
	boolean pageEnded;
	/**
	 * True from construction and from each select start tag until the matching end tag adds the
	 * control, so a second select end tag with no new start tag adds nothing.
	 */
	private boolean selectPending;
	private String selectName;
	private boolean selectMultiple;
	private Vector selectOptions;
	private boolean inOption;
	private String optionText;
	private String optionValue;
	private boolean optionSelected;
	/**
	 * Id of the link that is open, or -1 when none is; while a link is open, addText gathers text
	 * in linkText instead of writing it.
	 */
	private int linkId;
	/**
	 * Text of the open link, kept back so that flushText can write it in one call and check
	 * whether it is numeric.
	 */
	private StringBuffer linkText;
	String pageUrl;
	/**
	 * Id from canvas.openForm for the form being rendered, or -1 outside a form; every control is
	 * added with this id.
	 */
	private int formId;
	private boolean inTextarea;
	private String textareaText;
	private String textareaName;
	private boolean firstRepaint;
	private int repaintCounter;
	private boolean inTitle;
	private boolean inStyle;
	private boolean inScript;
	private boolean inList;
	private boolean isOrderedList;
	private int listItemNumber;
	private boolean listItemPending;
	private boolean inTable;
	private boolean inCell;
	private String baseHref;
	public Vector refreshUrls;
	public FormListener formListener;
	/**
	 * Selector-to-declaration table filled by parseStyleSheet, which creates it on first use; it
	 * stays null until a style sheet is parsed.
	 */
	private Hashtable styleRules;
	private int alignment;
	private int backgroundColor;
	private int textColor;
	private int fontSize;
	/**
	 * Two rows of three border values, each -1 when unset: openBlock draws row 0 as a rule before
	 * the block's content and row 1 after it.
	 */
	private int[][] borders;
	/**
	 * Bits for the inline properties already decided for the current element: 2 colour, 4
	 * alignment, 8 font size, and 1 once all three are set. Each apply method skips a property
	 * whose bit is set, so the first source to supply a value wins.
	 */
	private int textStyleFlags;
	/**
	 * Bits for block properties already decided: 2 background, 4 through 128 for the six entries
	 * of borders in row order, and 1 once all of 0xFE is set.
	 */
	private int blockStyleFlags;
	/**
	 * tagStack, idStack and classStack are pushed and popped together by pushTags and popTags, so
	 * they are always the same depth and index the same open elements for CssParser.matchRules.
	 */
	private Stack tagStack;
	private Stack idStack;
	private Stack classStack;
	private StringBuffer textBuffer;

	/**
	 * Every field is reset to its starting value before the arguments are stored. context must not
	 * be null, because the starting fontSize is read from the size of its page font.
	 */
	public HtmlRenderer(final BrowserContext context, final ActionHandler actionHandler, final ListModel listModel, final BrowserView view, final PageWriter canvas) {
		this.tokenizer = null;
		this.context = null;
		this.view = null;
		this.listModel = null;
		this.canvas = null;
		this.actionHandler = null;
		this.resourceLoader = null;
		this.anchorPosition = -1;
		this.lowestLinkNumber = 999;
		this.pageEnded = false;
		this.selectPending = true;
		this.selectName = null;
		this.selectMultiple = false;
		this.selectOptions = null;
		this.inOption = false;
		this.optionText = null;
		this.optionValue = null;
		this.optionSelected = false;
		this.linkId = -1;
		this.linkText = new StringBuffer();
		this.formId = -1;
		this.inTextarea = false;
		this.textareaText = null;
		this.textareaName = null;
		this.firstRepaint = true;
		this.repaintCounter = 0;
		this.inTitle = false;
		this.inStyle = false;
		this.inScript = false;
		this.inList = false;
		this.isOrderedList = false;
		this.listItemNumber = 1;
		this.listItemPending = false;
		this.inTable = false;
		this.inCell = false;
		this.baseHref = "";
		this.refreshUrls = null;
		this.formListener = null;
		this.styleRules = null;
		this.alignment = 0;
		this.backgroundColor = -1;
		this.textColor = -1577058305;
		this.fontSize = 0;
		this.borders = new int[][] { { -1, -1, -1 }, { -1, -1, -1 } };
		this.textStyleFlags = 0;
		this.blockStyleFlags = 0;
		this.tagStack = new Stack();
		this.idStack = new Stack();
		this.classStack = new Stack();
		this.textBuffer = new StringBuffer();
		this.context = context;
		this.actionHandler = actionHandler;
		this.listModel = listModel;
		this.view = view;
		this.canvas = canvas;
		this.fontSize = AppUtil.cachedFont(this.context.pageFont).getSize();
	}

	/**
	 * When the tokenizer reports that the end comes next, this only steps past it. Otherwise it
	 * steps into the element's content and renders it with a nested processTokens call, which
	 * returns at the element's type-3 token. Callers then run their closing work for that element.
	 */
	private void advance() {
		if (this.tokenizer.endComesNext()) {
			this.tokenizer.next();
		}
		else {
			this.tokenizer.next();
			this.processTokens();
		}
	}

	/**
	 * Main token loop. Token type 2 is a start tag, 3 ends the current nesting level, 1 ends the
	 * page, 998 is skipped, and 4 or 6 (6 only when tagName is set) carry text. The loop runs
	 * until a type-3 token or the page end, and returns early whenever the action handler is not
	 * ready.
	 */
	final void processTokens() {
		boolean break_me = false;
		// The text buffer is one shared field, and nested calls clear it on entry. That is only
		// possible because every start tag and every type-3 token first passes the gathered text
		// to addText.
		StringBuffer stringBuffer = this.textBuffer;
		stringBuffer.setLength(0);
		do {
			try {
				// Rendering pauses here when a handler is present but not ready; a later call
				// continues from the tokenizer's current position.
				if (this.actionHandler != null && !this.actionHandler.isReady()) {
					return;
				}
				final int tokenType = this.tokenizer.tokenType;
				switch (tokenType) {
				// Text gathered so far belongs before this tag, so it is written first. This keeps
				// the output in order and leaves the buffer empty for the nested call.
				case 2: {
					if (stringBuffer != null && stringBuffer.length() > 0) {
						this.addText(stringBuffer.toString());
						stringBuffer.setLength(0);
					}
					final String s = this.tokenizer.tagName.toLowerCase();
					boolean consumed = false;
					// Inside a script, start tags other than script are ignored, so script content
					// cannot create controls or change styles.
					if (!this.inScript || "script".equals(s)) {
						if ("form".equals(s)) {
							String action = "";
							String method = "";
							String charset = "";
							String enctype = "";
							final int attrCount = this.tokenizer.attrCount;
							for (int j = 0; j < attrCount; ++j) {
								final String attrName = this.tokenizer.attrName(j);
								if ("action".equals(attrName)) {
									action = UrlResolver.resolve(this.pageUrl, this.tokenizer.attrValue(j));
								}
								else if ("method".equals(attrName)) {
									method = this.tokenizer.attrValue(j);
								}
								else if ("charset".equals(attrName)) {
									charset = this.tokenizer.attrValue(j);
								}
								else if ("enctype".equals(attrName)) {
									enctype = this.tokenizer.attrValue(j);
								}
							}
							// The method is compared in lower case, so "POST" and "post" both give
							// 1; any other value, including a missing one, gives 0.
							final boolean isPost = "post".equals(method.toLowerCase());
							this.formId = this.canvas.openForm(AppUtil.toBytes(action), AppUtil.toBytes(enctype), AppUtil.toBytes(charset), (byte)(isPost ? 1 : 0), (byte)1);
						}
						else if ("input".equals(s)) {
							String id = null;
							String name = "";
							String value = "";
							String type = "text";
							int maxLength = 8192;
							boolean checked = false;
							boolean disabled = false;
							String src = "";
							int width = 0;
							int height = 0;
							String alt = "";
							final int attrCount = this.tokenizer.attrCount;
							for (int j = 0; j < attrCount; ++j) {
								final String attrName = this.tokenizer.attrName(j);
								if ("name".equals(attrName.toLowerCase())) {
									name = this.tokenizer.attrValue(j);
								}
								else if ("value".equals(attrName.toLowerCase())) {
									value = this.tokenizer.attrValue(j);
								}
								else if ("type".equals(attrName.toLowerCase())) {
									type = this.tokenizer.attrValue(j);
								}
								else if ("maxlength".equals(attrName.toLowerCase())) {
									maxLength = AppUtil.parseInt(this.tokenizer.attrValue(j));
								}
								else if ("disabled".equals(attrName)) {
									if (this.tokenizer.attrValue(j).equals("true")) {
										disabled = true;
									}
								}
								else if ("checked".equals(attrName.toLowerCase())) {
									checked = true;
								}
								else if ("id".equals(attrName.toLowerCase())) {
									id = this.tokenizer.attrValue(j);
								}
								else if ("src".equals(attrName.toLowerCase())) {
									src = this.tokenizer.attrValue(j);
								}
								else if ("width".equals(attrName.toLowerCase())) {
									width = AppUtil.parseInt(this.tokenizer.attrValue(j));
								}
								else if ("height".equals(attrName.toLowerCase())) {
									height = AppUtil.parseInt(this.tokenizer.attrValue(j));
								}
								else if ("alt".equals(attrName.toLowerCase())) {
									alt = this.tokenizer.attrValue(j);
								}
							}
							final byte[] nameBytes = AppUtil.toBytes(name);
							byte[] idBytes;
							// Without an id attribute the control id is the same byte array as the
							// name.
							if (id == null) {
								idBytes = nameBytes;
							}
							else {
								idBytes = AppUtil.toBytes(id);
							}
							final byte[] valueBytes = AppUtil.toBytes(value);
							// Type dispatch: text and password go to addInput with mode 0 or 1,
							// checkbox and radio go to addCheckable as 2 or 3, reset as 5 and
							// submit or button as 4 go to addButton. file, hidden and image have
							// their own calls, and any other type is added as a mode-0 input.
							if (!"text".equals(type) && !"password".equals(type)) {
								if (!"checkbox".equals(type) && !"radio".equals(type)) {
									if (!"reset".equals(type) && !"submit".equals(type) && !"button".equals(type)) {
										if ("file".equals(type)) {
											this.canvas.addFile(nameBytes, this.formId, idBytes);
										}
										else if ("hidden".equals(type)) {
											this.canvas.addHidden(nameBytes, valueBytes, this.formId, idBytes);
										}
										else if ("image".equals(type)) {
											final String resolve = UrlResolver.resolve(this.pageUrl, src);
											this.canvas.addImageButton(this.formId, nameBytes, idBytes, AppUtil.toBytes(resolve), AppUtil.toBytes(alt), width, height, false);
											if (resolve != null && resolve.length() != 0) {
												this.loadImage(resolve);
											}
										}
										else {
											this.canvas.addInput(nameBytes, valueBytes, idBytes, 1, -1, maxLength, 0, this.formId, -1, disabled);
										}
									}
									else {
										int buttonType;
										if ("reset".equals(type)) {
											buttonType = 5;
										}
										else {
											buttonType = 4;
										}
										// The one-byte state array is 0 for an enabled button and
										// 2 for a disabled one.
										this.canvas.addButton(nameBytes, valueBytes, null, this.formId, buttonType, new byte[] { (byte)((!disabled) ? 0 : 2) }, idBytes);
									}
								}
								else {
									int checkType;
									if ("checkbox".equals(type)) {
										checkType = 2;
									}
									else {
										checkType = 3;
									}
									this.canvas.addCheckable(nameBytes, valueBytes, this.formId, checked, checkType, idBytes, false, disabled);
								}
							}
							else {
								int inputMode = 0;
								if ("password".equals(type)) {
									inputMode = 1;
								}
								this.canvas.addInput(nameBytes, valueBytes, idBytes, 1, -1, maxLength, inputMode, this.formId, -1, disabled);
							}
						}
						else if ("br".equals(s)) {
							this.canvas.newLine();
						}
						else if ("a".equals(s)) {
							String href = null;
							String anchorName = null;
							String anchorId = null;
							for (int attrCount = this.tokenizer.attrCount, j = 0; j < attrCount; ++j) {
								final String attrName = this.tokenizer.attrName(j);
								if ("href".equals(attrName)) {
									href = UrlResolver.resolve(this.pageUrl, this.tokenizer.attrValue(j));
								}
								else if ("name".equals(attrName)) {
									anchorName = this.tokenizer.attrValue(j);
								}
								else if ("id".equals(attrName)) {
									anchorId = this.tokenizer.attrValue(j);
								}
							}
							// An id takes precedence over a name as the anchor target; with
							// neither, no anchor is added.
							if (AppUtil.nonEmpty(anchorId)) {
								this.canvas.addAnchor(anchorId);
							}
							else if (AppUtil.nonEmpty(anchorName)) {
								this.canvas.addAnchor(anchorName);
							}
							// Any link text still held from an earlier link is written under that
							// link's id before linkId is replaced.
							if (href != null) {
								this.flushText();
								this.linkId = this.canvas.openLink(-1, -1, false, false, (byte)1, AppUtil.toBytes(href));
							}
							// openInline renders the link's content and closes the link, so
							// consumed skips the generic closing code below.
							this.openInline("a");
							consumed = true;
						}
						else if ("img".equals(s)) {
							final int attrCount;
							if ((attrCount = this.tokenizer.attrCount) > 0) {
								String src = "";
								int width = 0;
								int height = 0;
								String alt = "";
								boolean noSelect = false;
								for (int j = 0; j < attrCount; ++j) {
									final String attrName = this.tokenizer.attrName(j);
									if ("src".equals(attrName)) {
										if (this.baseHref != null && this.baseHref.length() > 0) {
											String base = this.pageUrl;
											if (!this.baseHref.startsWith("http://") && !this.baseHref.startsWith("https://")) {
												final int lastIndex;
												if ((lastIndex = base.lastIndexOf('/')) > 0) {
													base = new StringBuffer().append(base.substring(0, lastIndex + 1)).append(this.baseHref).append(base.substring(lastIndex + 1, base.length())).toString();
												}
											}
											else {
												base = this.baseHref;
											}
											src = UrlResolver.resolve(base, this.tokenizer.attrValue(j));
										}
										else {
											src = UrlResolver.resolve(this.pageUrl, this.tokenizer.attrValue(j));
										}
									}
									else if ("width".equals(attrName)) {
										width = AppUtil.parseInt(this.tokenizer.attrValue(j));
									}
									else if ("height".equals(attrName)) {
										height = AppUtil.parseInt(this.tokenizer.attrValue(j));
									}
									else if ("alt".equals(attrName)) {
										alt = this.tokenizer.attrValue(j);
									}
									else if ("noselect".equals(attrName)) {
										noSelect = "true".equals(this.tokenizer.attrValue(j));
									}
								}
								if (src != null && src.length() != 0) {
									// In image mode 0 no image is loaded, so the space is sized
									// for a placeholder: one measured character plus 2, or the alt
									// text's width plus 4. Either way the width is kept below
									// listModel.width - 2, with the font's line height as the
									// height.
									if (Config.imageMode == 0) {
										width = AppUtil.measureChar(this.context.pageFont, '\u7f2c') + 2;
										height = AppUtil.lineHeight(this.context.pageFont);
										if (AppUtil.nonEmpty(alt)) {
											width = AppUtil.measureText(this.context.pageFont, alt) + 4;
										}
										if (width > this.listModel.width - 2) {
											width = this.listModel.width - 2;
										}
									}
									// Width and height are passed to drawImage as their negatives.
									final int hintWidth = -width;
									final int hintHeight = -height;
									final boolean centered = !this.inTable && this.alignment == 1;
									// A noselect image gets link id -1. Inside an open link it
									// joins that link, and otherwise it gets its own region, which
									// is closed again by resetting linkId to -1.
									if (noSelect) {
										this.canvas.drawImage(AppUtil.toBytes(src), hintWidth, hintHeight, centered, -1, AppUtil.toBytes(alt));
									}
									else if (this.linkId != -1) {
										this.canvas.drawImage(AppUtil.toBytes(src), hintWidth, hintHeight, centered, this.linkId, AppUtil.toBytes(alt));
									}
									else {
										this.linkId = this.canvas.beginRegion(-1, true, (byte)1, AppUtil.toBytes("img"));
										this.canvas.drawImage(AppUtil.toBytes(src), hintWidth, hintHeight, centered, this.linkId, AppUtil.toBytes(alt));
										this.linkId = -1;
									}
									// Loading is skipped in display modes 2 and 4 when the list
									// model's flags are set, and also when image mode is 0 or
									// there is no action handler.
									final boolean skipLoading = (this.listModel.displayMode == 2 || this.listModel.displayMode == 4) && AppUtil.isSet(this.listModel.flags);
									if (!skipLoading && Config.imageMode != 0 && src != null && src.length() != 0 && this.actionHandler != null) {
										this.loadImage(src);
									}
									this.maybeRepaint();
								}
							}
						}
						else if ("font".equals(s)) {
							final int attrCount = this.tokenizer.attrCount;
							String color = null;
							String size = null;
							for (int j = 0; j < attrCount; ++j) {
								final String attrName = this.tokenizer.attrName(j);
								if ("color".equals(attrName)) {
									color = this.tokenizer.attrValue(j);
								}
								if ("size".equals(attrName)) {
									size = this.tokenizer.attrValue(j);
								}
							}
							int fontColor = this.textColor;
							if (AppUtil.nonEmpty(color)) {
								final int parsed = CssParser.parseColor(color);
								if (parsed != -1) {
									fontColor = parsed;
								}
							}
							this.canvas.setColor(fontColor);
							// A missing size counts as 1. Sizes above 4 map to 16 and all others
							// to 8, so size="5" gives 16 and size="3" gives 8.
							int htmlSize = 1;
							if (AppUtil.nonEmpty(size)) {
								htmlSize = AppUtil.parseInt(size);
							}
							int setSize;
							if (htmlSize > 4) {
								setSize = 16;
							}
							else {
								setSize = 8;
							}
							this.canvas.setSize(setSize);
						}
						else if ("select".equals(s)) {
							final int attrCount = this.tokenizer.attrCount;
							// Each select start tag re-arms selectPending. A tag with no
							// attributes gets a fixed placeholder name and keeps selectMultiple
							// from the previous select.
							this.selectPending = true;
							if (attrCount <= 0) {
								this.selectName = "emptyName";
							}
							else {
								String selectName = "";
								boolean multiple = false;
								for (int j = 0; j < attrCount; ++j) {
									final String attrName = this.tokenizer.attrName(j);
									if ("name".equals(attrName)) {
										selectName = this.tokenizer.attrValue(j);
									}
									else if ("multiple".equals(attrName)) {
										final String multipleValue;
										// A multiple attribute with no value counts as true;
										// otherwise only "true" or "multiple", in any case, turn
										// it on.
										if ((multipleValue = this.tokenizer.attrValue(j)) != null) {
											final String lowerCase2 = multipleValue.toLowerCase();
											multiple = ("true".equals(lowerCase2) || "multiple".equals(lowerCase2));
										}
										else {
											multiple = true;
										}
									}
								}
								String name = "";
								if (selectName != null) {
									name = selectName;
								}
								this.selectName = name;
								this.selectMultiple = multiple;
							}
						}
						else if ("option".equals(s)) {
							String value = "";
							this.inOption = true;
							boolean selected = false;
							// The option's text arrives later through addText; here only its value
							// and selected state are recorded.
							for (int attrCount = this.tokenizer.attrCount, j = 0; j < attrCount; ++j) {
								final String attrName = this.tokenizer.attrName(j);
								final String attrValue = this.tokenizer.attrValue(j);
								if ("value".equals(attrName)) {
									value = attrValue;
								}
								else if ("selected".equals(attrName)) {
									selected = true;
								}
							}
							this.optionValue = value;
							this.optionSelected = selected;
						}
						else if ("title".equals(s)) {
							this.inTitle = true;
						}
						else if ("style".equals(s)) {
							this.inStyle = true;
						}
						else if ("script".equals(s)) {
							this.inScript = true;
						}
						else if ("hr".equals(s)) {
							this.handleHr();
						}
						else if (!"big".equals(s) && !"small".equals(s)) {
							if (!"b".equals(s) && !"strong".equals(s)) {
								if (!"i".equals(s) && !"italic".equals(s) && !"u".equals(s)) {
									if ("p".equals(s)) {
										this.openBlock("p");
										consumed = true;
									}
									else if ("div".equals(s)) {
										this.openBlock("div");
										consumed = true;
									}
									else if ("span".equals(s)) {
										this.openInline("span");
										consumed = true;
									}
									else if ("base".equals(s)) {
										final int attrCount = this.tokenizer.attrCount;
										for (int j = 0; j < attrCount; ++j) {
											final String attrName = this.tokenizer.attrName(j);
											final String attrValue = this.tokenizer.attrValue(j);
											if ("href".equals(attrName)) {
												String w;
												if (attrValue != null && attrValue.length() != 0) {
													w = attrValue;
												}
												else {
													w = "";
												}
												this.baseHref = w;
											}
										}
									}
									else if ("meta".equals(s)) {
										this.handleMeta();
									}
									else if ("textarea".equals(s)) {
										this.handleTextarea();
									}
									else if ("ucf".equals(s)) {
										this.handleUcf();
									}
									else if ("h1".equals(s) || "h2".equals(s) || "h3".equals(s) || "h4".equals(s) || "h5".equals(s) || "h6".equals(s)) {
										this.openBlock(s);
										consumed = true;
									}
									else if ("link".equals(s)) {
										this.handleLink();
									}
									else if ("li".equals(s)) {
										// The marker is not written here; addText puts it before
										// the next text written in the list.
										this.listItemPending = true;
									}
									else if ("ul".equals(s)) {
										this.inList = true;
										this.isOrderedList = false;
										this.canvas.newLine();
									}
									else if ("ol".equals(s)) {
										this.inList = true;
										this.isOrderedList = true;
										this.listItemNumber = 1;
										this.canvas.newLine();
									}
									else if ("table".equals(s)) {
										this.inTable = true;
										this.inCell = false;
										this.canvas.beginTable();
									}
									else if ("tr".equals(s)) {
										this.canvas.beginRow();
									}
									else if ("td".equals(s) || "th".equals(s)) {
										// Header cells are bold until their end tag pops the
										// style.
										this.inCell = true;
										this.canvas.beginCell();
										if ("th".equals(s)) {
											this.pushBold();
										}
									}
									else if ("body".equals(s)) {
										this.openBlock("body");
										consumed = true;
									}
									else if ("embed".equals(s)) {
										this.handleEmbed();
									}
								}
							}
							else {
								this.pushBold();
							}
						}
					}
					// block and inline elements already consumed their content
					if (!consumed) {
						// Steps into the tag's content, renders it, and then runs the closing
						// actions below; consumed tags did all of this inside openBlock or
						// openInline.
						this.advance();
						if (!this.inScript || "script".equals(s)) {
							if ("form".equals(s)) {
								this.formId = -1;
								this.canvas.newLine();
							}
							else if (!"a".equals(s)) {
								if ("font".equals(s)) {
									this.canvas.endFont();
									this.canvas.popStyle();
								}
								else if ("select".equals(s)) {
									// Adds one select control with the options gathered from its
									// option end tags and half the list model's width. The options
									// are then cleared so the next select starts empty.
									if (this.selectPending) {
										this.selectPending = false;
										final byte[] bytes4 = AppUtil.toBytes(this.selectName);
										this.canvas.addSelect(bytes4, bytes4, this.selectMultiple, false, this.formId, -1, (byte)0, this.selectOptions, this.listModel.width >> 1);
										this.selectOptions = null;
									}
								}
								else if ("option".equals(s)) {
									if (this.selectOptions == null) {
										this.selectOptions = new Vector();
									}
									// Each option is stored as {text, value bytes, selected}; text
									// is null when the option had no text.
									final Object[] option = { this.optionText, AppUtil.toBytes(this.optionValue), new Boolean(this.optionSelected) };
									this.selectOptions.addElement(option);
									this.inOption = false;
									this.optionValue = null;
									this.optionText = null;
								}
								else if ("title".equals(s)) {
									this.inTitle = false;
								}
								else if ("style".equals(s)) {
									this.inStyle = false;
								}
								else if ("script".equals(s)) {
									this.inScript = false;
								}
								else if (!"big".equals(s) && !"small".equals(s)) {
									if (!"b".equals(s) && !"strong".equals(s)) {
										if (!"i".equals(s) && !"em".equals(s) && !"u".equals(s)) {
											if (!"p".equals(s) && !"div".equals(s) && !"span".equals(s)) {
												if ("textarea".equals(s)) {
													final byte[] bytes5 = AppUtil.toBytes(this.textareaName);
													final byte[] bytes6 = AppUtil.toBytes(this.textareaText);
													byte[] array;
													if (bytes5 == null) {
														array = new byte[0];
													}
													else {
														array = bytes5;
													}
													// Only the last text chunk seen inside the textarea
													// is used as its value, and a missing name becomes
													// an empty array used as both name and id.
													if (this.inTextarea) {
														this.canvas.addInput(array, bytes6, array, 0, 0, -1, 18, this.formId, -1, false);
													}
													this.inTextarea = false;
													this.textareaText = null;
													this.textareaName = null;
												}
												else if (!"h1".equals(s) && !"h2".equals(s) && !"h3".equals(s) && !"h4".equals(s) && !"h5".equals(s) && !"h6".equals(s)) {
													if ("li".equals(s)) {
														// Only ordered lists count items; the number goes
														// back to 1 only at an ol start tag.
														if (this.isOrderedList) {
															++this.listItemNumber;
														}
														this.canvas.newLine();
													}
													else if ("ul".equals(s)) {
														this.inList = false;
													}
													else if ("ol".equals(s)) {
														this.inList = false;
													}
													else if ("table".equals(s)) {
														this.inTable = false;
														this.canvas.endTable();
													}
													else if (!"tr".equals(s)) {
														if ("td".equals(s) || "th".equals(s)) {
															if ("th".equals(s)) {
																this.canvas.popStyle();
															}
															this.inCell = false;
															this.canvas.endCell();
														}
													}
												}
											}
										}
									}
									else {
										this.canvas.popStyle();
									}
								}
							}
						}
					}
					// Unless the page has ended, the tokenizer is given a type-3 token with empty
					// text and advanced before the loop tests its condition again.
					if (!this.pageEnded) {
						this.tokenizer.emit(3, "");
						this.tokenizer.next();
					}
					break;
				}
				case 3: {
					if (stringBuffer != null && stringBuffer.length() > 0) {
						this.addText(stringBuffer.toString());
						stringBuffer.setLength(0);
					}
					break_me = true;
					break;
				}
				// A type-1 token marks the end of the page; pageEnded stops this loop and also
				// every enclosing loop once control returns to it.
				case 1: {
					break_me = true;
					this.pageEnded = true;
					break;
				}
				case 998: {
					this.tokenizer.next();
					break;
				}
				// Only non-empty text from type 4, or type 6 with a tag name, is gathered; every
				// other token here is stepped over.
				default: {
					String text;
					if ((text = this.tokenizer.text()) != null && text.length() > 0 && (tokenType == 4 || (tokenType == 6 && this.tokenizer.tagName != null))) {
						if (stringBuffer == null) {
							stringBuffer = new StringBuffer();
						}
						stringBuffer.append(text);
					}
					this.tokenizer.next();
					break;
				}
				}
			}
			catch (OutOfMemoryError outOfMemoryError) {
				// After the error is reported the loop condition is checked again and processing
				// goes on from the same tokenizer position.
				if (this.context != null) {
					this.context.reportError();
				}
			}
		} while (!break_me && !this.pageEnded);
	}

	/**
	 * Sends a piece of text to one destination, chosen in this order: dropped between table cells,
	 * parsed in style, set as title, dropped in script, stored for option or textarea, buffered
	 * inside a link, otherwise written.
	 */
	private void addText(final String s) {
		if (s == null || s.length() == 0) {
			return;
		}
		// Text directly inside a table but outside any cell is dropped.
		if (this.inTable && !this.inCell) {
			return;
		}
		if (this.inStyle) {
			this.parseStyleSheet(s);
			return;
		}
		if (this.inTitle) {
			this.canvas.setTitle(AppUtil.toBytes(s));
			return;
		}
		if (this.inScript) {
			return;
		}
		if (this.inOption) {
			this.optionText = s;
			return;
		}
		if (this.inTextarea) {
			this.textareaText = s;
			return;
		}
		// The first text after an li gets a marker: in an ordered list "3." followed by the text
		// for the third item, in an unordered list a fixed marker character.
		String text = s;
		if (this.inList && this.listItemPending) {
			if (this.isOrderedList) {
				text = new StringBuffer().append(this.listItemNumber).append(".").append(s).toString();
			}
			else {
				text = new StringBuffer().append("\u25c7").append(s).toString();
			}
			this.listItemPending = false;
		}
		// Link text is held until flushText, so one link's text reaches the canvas in a single
		// write with the link id.
		if (this.linkId != -1) {
			this.linkText.append(text);
		}
		else {
			// Inside tables the alignment is always 0, whatever the current alignment is.
			this.canvas.writeText(text.toCharArray(), this.linkId, this.inTable ? 0 : this.alignment);
		}
		this.maybeRepaint();
	}

	/**
	 * Writes the held link text under the current link id and then empties the buffer; with
	 * nothing held it does nothing.
	 */
	private final void flushText() {
		if (this.linkText.length() > 0) {
			final char[] array = AppUtil.charsOf(this.linkText);
			this.canvas.writeText(array, this.linkId, this.inTable ? 0 : this.alignment);
			// remember where the link with the smallest numeric text appeared
			final String s;
			final int number;
			// Digits-only text such as "3" records the list model position when its value is not
			// above the lowest seen so far; because the test is <=, a later link with the same
			// number moves the position.
			if (AppUtil.isNumeric(s = new String(array)) && (number = AppUtil.parseDigits(s)) <= this.lowestLinkNumber) {
				this.lowestLinkNumber = number;
				this.anchorPosition = this.listModel.position;
			}
			this.linkText.setLength(0);
		}
	}

	/**
	 * Asks the view to refresh while rendering is under way, unless the action handler reports
	 * that it is busy.
	 */
	private void maybeRepaint() {
		if (this.actionHandler != null && this.actionHandler.isBusy()) {
			return;
		}
		// Refreshes on every 32nd call made more than 1000 ms after BrowserContext.lastTick; the
		// counter only counts such calls. There is also a single refresh the first time the canvas
		// has written more characters than listModel.chunk.
		if ((System.currentTimeMillis() - BrowserContext.lastTick > 1000L && ++this.repaintCounter % 32 == 0) || (this.firstRepaint && this.canvas.writtenChars > this.listModel.chunk)) {
			if (this.firstRepaint) {
				this.firstRepaint = false;
			}
			this.view.refresh();
		}
	}

	/**
	 * Passes a ucf tag's type and value to formListener; tags with no type are ignored, and the
	 * listener must be set before such a tag is seen.
	 */
	private void handleUcf() {
		String type = null;
		String value = null;
		for (int attrCount = this.tokenizer.attrCount, i = 0; i < attrCount; ++i) {
			final String attrName = this.tokenizer.attrName(i);
			final String attrValue = this.tokenizer.attrValue(i);
			if ("type".equals(attrName)) {
				type = attrValue;
			}
			if ("value".equals(attrName)) {
				value = attrValue;
			}
		}
		if (type != null) {
			this.formListener.onFormField(type, value);
		}
	}

	/**
	 * Records the textarea's name and turns on inTextarea; its text is gathered by addText, and
	 * the end tag adds the control.
	 */
	private final void handleTextarea() {
		String s = null;
		for (int attrCount = this.tokenizer.attrCount, i = 0; i < attrCount; ++i) {
			final String attrName = this.tokenizer.attrName(i);
			final String attrValue = this.tokenizer.attrValue(i);
			if ("name".equals(attrName)) {
				s = attrValue;
			}
		}
		this.inTextarea = true;
		this.textareaName = s;
	}

	/**
	 * Handles only http-equiv="refresh" (in any case) with content, adding one entry to
	 * refreshUrls, which is created on first use. The URL is resolved against
	 * actionHandler.baseUrl, so the handler must be set.
	 */
	private void handleMeta() {
		String httpEquiv = null;
		String content = null;
		for (int attrCount = this.tokenizer.attrCount, i = 0; i < attrCount; ++i) {
			final String attrName = this.tokenizer.attrName(i);
			final String attrValue = this.tokenizer.attrValue(i);
			if ("http-equiv".equals(attrName)) {
				httpEquiv = attrValue;
			}
			else if ("content".equals(attrName)) {
				content = attrValue;
			}
		}
		if (!AppUtil.nonEmpty(httpEquiv) || !"refresh".equals(httpEquiv.toLowerCase()) || content == null) {
			return;
		}
		if (this.refreshUrls == null) {
			this.refreshUrls = new Vector();
		}
		String resolve;
		final int b;
		// With a ';', the URL part starts after ";url=" or ";URL=" if present, otherwise right
		// after the first ';'. For "5;url=next.html" the part "next.html" is resolved and the
		// result is "5;" followed by the resolved URL.
		if ((b = content.indexOf(';')) != -1) {
			int c;
			if ((c = content.indexOf(";url=")) == -1) {
				c = content.indexOf(";URL=");
			}
			resolve = UrlResolver.resolve(this.actionHandler.baseUrl, content.substring((c >= 0) ? (c + 5) : (b + 1), content.length()));
			resolve = new StringBuffer().append(content.substring(0, b + 1)).append(resolve).toString();
		}
		else {
			resolve = AppUtil.combine(content, ";", this.actionHandler.baseUrl);
		}
		// The entry combines the attribute value as written with "|" and the resolved content.
		this.refreshUrls.addElement(AppUtil.combine(httpEquiv, "|", resolve));
	}

	private void pushBold() {
		this.canvas.pushStyle(1);
	}

	/**
	 * Adds a horizontal rule, taking a colour first from a "#id" rule and then from a class rule,
	 * so the class colour wins when both exist.
	 */
	private void handleHr() {
		String str = null;
		String s = null;
		final int attrCount = this.tokenizer.attrCount;
		int color = 65793;
		for (int n = 0; n < attrCount; ++n) {
			final String attrName = this.tokenizer.attrName(n);
			final String attrValue = this.tokenizer.attrValue(n);
			if ("id".equals(attrName)) {
				str = attrValue;
			}
			else if ("class".equals(attrName)) {
				s = attrValue;
			}
		}
		final int idColor;
		if (str != null && (idColor = CssParser.findValue(new StringBuffer().append("#").append(str).toString(), this.styleRules, 1)) != -1) {
			color = idColor;
		}
		final int classColor;
		if (s != null && (classColor = CssParser.findClassValue(s, this.styleRules, 1)) != -1) {
			color = classColor;
		}
		// When no rule gave a colour, the starting value is still in place and the second argument
		// is 0; otherwise it is 1.
		this.canvas.addRule(1, (color == 65793) ? 0 : 1, color);
	}

	/**
	 * Queues a URL on the resource loader, doing nothing in image mode 0. The loader is created,
	 * made the action handler's worker and started on first use, so actionHandler must not be null
	 * at that point.
	 */
	private void loadImage(final String s) {
		if (Config.imageMode == 0) {
			return;
		}
		if (this.resourceLoader == null) {
			this.resourceLoader = new ActionHandler(this.listModel, this.canvas);
			this.actionHandler.worker = this.resourceLoader;
			this.resourceLoader.start();
		}
		this.resourceLoader.enqueue(s);
	}

	/**
	 * Drops every reference and empties the buffers, stacks and style table. The canvas is
	 * released through its own call first; the renderer cannot render again afterwards.
	 */
	public final void release() {
		if (this.tokenizer != null) {
			this.tokenizer.reset();
		}
		this.baseHref = null;
		this.view = null;
		this.context = null;
		if (this.canvas != null) {
			this.canvas.release();
			this.canvas = null;
		}
		this.textareaName = null;
		this.textareaText = null;
		this.selectName = null;
		this.tokenizer = null;
		this.formListener = null;
		this.listModel = null;
		this.selectOptions = null;
		this.optionValue = null;
		this.optionText = null;
		this.refreshUrls = null;
		this.resourceLoader = null;
		this.pageUrl = null;
		if (this.textBuffer != null) {
			this.textBuffer.setLength(0);
		}
		this.textBuffer = null;
		if (this.linkText != null) {
			this.linkText.setLength(0);
		}
		this.linkText = null;
		if (this.styleRules != null) {
			this.styleRules.clear();
			this.styleRules = null;
		}
		if (this.idStack != null) {
			this.idStack.removeAllElements();
			this.idStack = null;
		}
		if (this.classStack != null) {
			this.classStack.removeAllElements();
			this.classStack = null;
		}
		if (this.tagStack != null) {
			this.tagStack.removeAllElements();
			this.tagStack = null;
		}
		this.borders = null;
	}

	/**
	 * Loads only links with rel exactly "stylesheet", type exactly "text/css" and a non-empty
	 * resolved href; any other link tag is ignored.
	 */
	private void handleLink() {
		String resolve = null;
		String rel = null;
		String type = null;
		for (int attrCount = this.tokenizer.attrCount, i = 0; i < attrCount; ++i) {
			final String attrName = this.tokenizer.attrName(i);
			if ("href".equals(attrName)) {
				resolve = UrlResolver.resolve(this.pageUrl, this.tokenizer.attrValue(i));
			}
			else if ("rel".equals(attrName)) {
				rel = this.tokenizer.attrValue(i);
			}
			else if ("type".equals(attrName)) {
				type = this.tokenizer.attrValue(i);
			}
		}
		if ("stylesheet".equals(rel) && "text/css".equals(type) && AppUtil.nonEmpty(resolve)) {
			try {
				// hand the stylesheet to the loader and wait until it notifies this renderer
				synchronized (this) {
					if (this.resourceLoader == null) {
						this.resourceLoader = new ActionHandler(this.listModel, this.canvas);
						this.resourceLoader.start();
					}
					// An owner already set on the loader is kept; this renderer is set only when
					// there is none.
					if (this.resourceLoader.owner == null) {
						this.resourceLoader.owner = this;
					}
					this.resourceLoader.enqueue(new StringBuffer().append("ext:css:").append(resolve).toString());
					// The wait holds up token processing until this object's monitor is notified,
					// so the sheet's rules can be in place before later elements are styled. Any
					// exception, including an interrupt, is swallowed and rendering goes on.
					this.wait();
				}
				return;
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Writes a multipart form-data body to the stream. names, values and files are parallel arrays
	 * and must each be at least as long as names. It returns an empty array on success and null if
	 * any write throws IOException.
	 */
	public static final byte[] writeMultipartForm(final String[] names, final String[] values, final boolean[] files, final String charset, final OutputStream outputStream) {
		try {
			for (int i = 0; i < names.length; ++i) {
				final String name = names[i];
				final String value = values[i];
				if (name != null && name.length() != 0) {
					String file = value;
					if (value == null) {
						file = "";
					}
					// Entries with an empty name or the name "clientAction" are left out of the
					// body.
					if (!"clientAction".equals(name)) {
						// A part is sent as a file only when its flag is set and the value looks
						// like a path to a file: it starts with "/", does not end with "/" and is
						// not blank. A flagged value that fails the first two checks is sent as
						// plain text, and a blank one is not sent at all.
						if (files[i] && file != null && file.startsWith("/") && !file.endsWith("/")) {
							if (!AppUtil.isBlank(file)) {
								final StringBuffer sb = new StringBuffer();
								sb.append("--").append("----------izQ290kHh6g3Yn2IeyJCoc").append("\r\n");
								sb.append("Content-Disposition: form-data; name=\"").append(name).append("\";");
								// The file name is the last path segment; the content type comes
								// from the lower-cased extension, e.g. "/pics/cat.JPG" gives
								// filename "cat.JPG" and image/jpeg.
								final String fileName = file.substring(file.lastIndexOf('/') + 1, file.length());
								sb.append(" filename=\"").append(fileName).append("\"").append("\r\n");
								if (file.toLowerCase().endsWith(".jpg") || file.toLowerCase().endsWith(".jpeg")) {
									sb.append("Content-Type: image/jpeg").append("\r\n");
								}
								else if (file.toLowerCase().endsWith(".png")) {
									sb.append("Content-Type: image/png").append("\r\n");
								}
								else if (file.toLowerCase().endsWith(".gif")) {
									sb.append("Content-Type: image/gif").append("\r\n");
								}
								else if (file.toLowerCase().endsWith(".bmp")) {
									sb.append("Content-Type: image/bmp").append("\r\n");
								}
								else {
									sb.append("Content-Type: application/octet-stream").append("\r\n");
								}
								sb.append("\r\n");
								outputStream.write(AppUtil.encode(sb.toString(), charset));
								TransferTask.copyFile(file, outputStream);
								outputStream.write("\r\n".getBytes());
							}
						}
						else {
							// Text parts are built in memory and written with one call; the header
							// uses the platform default encoding and the value uses the form's
							// charset.
							final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
							final StringBuffer sb2 = new StringBuffer();
							sb2.append("--").append("----------izQ290kHh6g3Yn2IeyJCoc").append("\r\n");
							sb2.append("Content-Disposition: form-data; name=\"").append(name).append("\"");
							sb2.append("\r\n\r\n");
							byteArrayOutputStream.write(sb2.toString().getBytes());
							byteArrayOutputStream.write(AppUtil.encode(file, charset));
							byteArrayOutputStream.write("\r\n".getBytes());
							outputStream.write(byteArrayOutputStream.toByteArray());
						}
					}
				}
			}
			// Closing boundary, with the same fixed boundary text as every part plus a trailing
			// "--".
			outputStream.write("--".getBytes());
			outputStream.write("----------izQ290kHh6g3Yn2IeyJCoc".getBytes());
			outputStream.write("--\r\n".getBytes());
		}
		catch (IOException ex) {
			return null;
		}
		return new byte[0];
	}

	/**
	 * Renders a block element and its content. It works out text and block styles, pushes the
	 * element onto the selector stacks, draws the top rule and opens a block. It then renders the
	 * content through advance, restores the saved colour, size, alignment and background, closes
	 * the block, draws the bottom rule and pops the stacks.
	 */
	private void openBlock(final String s) {
		String value = null;
		String value2 = null;
		String anObject = null;
		// Saved before the attribute loop because align="center" changes alignment inside it.
		final int savedAlignment = this.alignment;
		for (int attrCount = this.tokenizer.attrCount, n = 0; n < attrCount; ++n) {
			final String attrName = this.tokenizer.attrName(n);
			final String attrValue = this.tokenizer.attrValue(n);
			if ("style".equals(attrName)) {
				value2 = attrValue;
			}
			else if ("class".equals(attrName)) {
				value = attrValue;
			}
			else if ("id".equals(attrName)) {
				anObject = attrValue;
			}
			else if ("align".equals(attrName) && "center".equals(attrValue)) {
				this.alignment = 1;
			}
		}
		// Both flag sets and all borders are reset, so nothing decided for an enclosing block
		// carries over into this one's lookups.
		this.blockStyleFlags = 0;
		this.textStyleFlags = 0;
		final int savedColor = this.textColor;
		final int savedSize = this.fontSize;
		final int savedBackground = this.backgroundColor;
		this.borders[0][0] = -1;
		this.borders[0][1] = -1;
		this.borders[0][2] = -1;
		this.borders[1][0] = -1;
		this.borders[1][1] = -1;
		this.borders[1][2] = -1;
		// h1 and h2 use size 16, h3 and h4 size 0, h5 and h6 size 8, all with heading set to 1;
		// other tags keep the inherited size with heading 0.
		int heading = 0;
		if (!"h1".equals(s) && !"h2".equals(s)) {
			if ("h3".equals(s) || "h4".equals(s)) {
				this.fontSize = 0;
				heading = 1;
			}
			else if ("h5".equals(s) || "h6".equals(s)) {
				this.fontSize = 8;
				heading = 1;
			}
		}
		else {
			this.fontSize = 16;
			heading = 1;
		}
		// Inside a table the alignment bit is set at once, so no rule can center text in a cell.
		if (this.inTable) {
			this.textStyleFlags |= 0x4;
		}
		// Inline style is applied first and so beats every rule below. The lookup order is: style
		// attribute, tag#id, #id, tag.class using the first class name, the full class value, then
		// stack-matched rules for #id, .class and the tag, and last the bare tag selector.
		if (value2 != null) {
			final CssParser cssParser = new CssParser();
			try {
				final Hashtable parseDeclarations = cssParser.parseDeclarations(value2);
				this.applyStyleTable(parseDeclarations);
				this.applyBackgroundStyle(parseDeclarations);
			}
			catch (Exception ex) {}
		}
		if (anObject != null) {
			if (!AppUtil.hasFlag(this.textStyleFlags, 1)) {
				this.applySelectorStyle(new StringBuffer().append(s).append("#").append(anObject).toString());
			}
			if (!AppUtil.hasFlag(this.blockStyleFlags, 1)) {
				this.applyBorderStyle(new StringBuffer().append(s).append("#").append(anObject).toString());
			}
		}
		if (anObject != null) {
			if (!AppUtil.hasFlag(this.textStyleFlags, 1)) {
				this.applyIdStyle(anObject);
			}
			if (!AppUtil.hasFlag(this.blockStyleFlags, 1)) {
				this.applyBorderStyle(new StringBuffer().append("#").append(anObject).toString());
			}
		}
		if (value != null) {
			final String s2;
			// For "a b", only "a" is used in the tag.class selectors; the full value is still
			// passed to the class lookups below.
			if (value.indexOf(' ') == -1) {
				s2 = value;
			}
			else {
				s2 = AppUtil.split(value, " ")[0];
			}
			if (!AppUtil.hasFlag(this.textStyleFlags, 1)) {
				this.applySelectorStyle(new StringBuffer().append(s).append(".").append(s2).toString());
			}
			if (!AppUtil.hasFlag(this.blockStyleFlags, 1)) {
				this.applyBorderStyle(new StringBuffer().append(s).append(".").append(s2).toString());
			}
		}
		if (value != null) {
			if (!AppUtil.hasFlag(this.textStyleFlags, 1)) {
				this.applyClassStyle(value);
			}
			if (!AppUtil.hasFlag(this.blockStyleFlags, 1)) {
				this.applyClassBorderStyle(value);
			}
		}
		// Stack-matched rules are only looked up while the text or block properties are not yet
		// all decided.
		if (anObject != null && (!AppUtil.hasFlag(this.textStyleFlags, 1) || !AppUtil.hasFlag(this.blockStyleFlags, 1))) {
			final Hashtable hashtable = CssParser.matchRules(new StringBuffer().append("#").append(anObject).toString(), this.idStack, this.classStack, this.tagStack, this.styleRules);
			this.applyStyleTable(hashtable);
			this.applyBackgroundStyle(hashtable);
		}
		if (value != null && (!AppUtil.hasFlag(this.textStyleFlags, 1) || !AppUtil.hasFlag(this.blockStyleFlags, 1))) {
			final Hashtable hashtable2 = CssParser.matchRules(new StringBuffer().append(".").append(value).toString(), this.idStack, this.classStack, this.tagStack, this.styleRules);
			this.applyStyleTable(hashtable2);
			this.applyBackgroundStyle(hashtable2);
		}
		if (!AppUtil.hasFlag(this.textStyleFlags, 1) || !AppUtil.hasFlag(this.blockStyleFlags, 1)) {
			final Hashtable hashtable3 = CssParser.matchRules(s, this.idStack, this.classStack, this.tagStack, this.styleRules);
			this.applyStyleTable(hashtable3);
			this.applyBackgroundStyle(hashtable3);
		}
		if (!AppUtil.hasFlag(this.textStyleFlags, 1)) {
			this.applySelectorStyle(s);
		}
		if (!AppUtil.hasFlag(this.blockStyleFlags, 1)) {
			this.applyBorderStyle(s);
		}
		// Pushed after the lookups, so this element's own matches are made against its ancestors
		// and only nested elements see it on the stacks.
		this.pushTags(s, anObject, value);
		// The bottom border is copied before advance because nested blocks reset and refill the
		// same borders array.
		final int[] array = { this.borders[1][0], this.borders[1][1], this.borders[1][2] };
		// The top rule is drawn only when both of its first two values were set.
		if (this.borders[0][0] != -1 && this.borders[0][1] != -1) {
			this.canvas.addRule(this.borders[0][0], this.borders[0][1], this.borders[0][2]);
		}
		if (this.fontSize != -1) {
			this.canvas.setFontSize(heading, this.fontSize);
		}
		if (this.textColor != -1) {
			this.canvas.setColor(this.textColor);
		}
		this.canvas.setWrap(true, false);
		// A background of 0 is passed as 1. With no background set, the canvas's current block
		// background is used.
		if (this.backgroundColor != -1) {
			this.canvas.beginBlock((this.backgroundColor == 0) ? (this.backgroundColor + 1) : this.backgroundColor, true);
		}
		else {
			this.canvas.beginBlock(this.canvas.blockBackground, true);
		}
		// Renders the block's content; everything after this line is the element's closing work.
		this.advance();
		if (savedColor != -1) {
			this.canvas.setColor(savedColor);
		}
		if (savedSize != -1) {
			this.canvas.popStyle();
		}
		this.textColor = savedColor;
		this.fontSize = savedSize;
		this.alignment = savedAlignment;
		this.backgroundColor = savedBackground;
		this.canvas.endBlock(true);
		if (array[0] != -1 && array[1] != -1) {
			this.canvas.addRule(array[0], array[1], array[2]);
		}
		this.popTags();
	}

	/**
	 * Renders an inline element and its content: inline colour, size and alignment are worked out,
	 * the element is pushed onto the stacks, the content is rendered through advance, and the
	 * saved values are restored. Links are also closed here.
	 */
	private void openInline(final String s) {
		String value = null;
		String value2 = null;
		String anObject = null;
		for (int attrCount = this.tokenizer.attrCount, n = 0; n < attrCount; ++n) {
			final String attrName = this.tokenizer.attrName(n);
			final String attrValue = this.tokenizer.attrValue(n);
			if ("style".equals(attrName)) {
				value2 = attrValue;
			}
			else if ("class".equals(attrName)) {
				value = attrValue;
			}
			else if ("id".equals(attrName)) {
				anObject = attrValue;
			}
		}
		// Saved after the attribute loop; unlike openBlock, an align attribute is not read here.
		final int savedAlignment = this.alignment;
		final int savedColor = this.textColor;
		final int savedSize = this.fontSize;
		this.textStyleFlags = 0;
		if (this.inTable) {
			this.textStyleFlags |= 0x4;
		}
		// The style attribute is parsed only when its text contains "color", "font-size" or
		// "text-align", the only properties applyStyleTable uses.
		if (value2 != null && (value2.indexOf("color") != -1 || value2.indexOf("font-size") != -1 || value2.indexOf("text-align") != -1)) {
			final CssParser cssParser = new CssParser();
			try {
				this.applyStyleTable(cssParser.parseDeclarations(value2));
			}
			catch (Exception ex) {}
		}
		if (anObject != null && !AppUtil.hasFlag(this.textStyleFlags, 1)) {
			this.applyIdStyle(anObject);
		}
		if (value != null && !AppUtil.hasFlag(this.textStyleFlags, 1)) {
			this.applyClassStyle(value);
		}
		// Same first-wins order as openBlock for the text properties: inline style, #id, class,
		// stack-matched #id, .class and tag rules, the bare tag, and for links also "a:link".
		if (!AppUtil.hasFlag(this.textStyleFlags, 1)) {
			if (anObject != null) {
				this.applyStyleTable(CssParser.matchRules("#" + anObject, this.idStack, this.classStack, this.tagStack, this.styleRules));
			}
			if (value != null && !AppUtil.hasFlag(this.textStyleFlags, 1)) {
				this.applyStyleTable(CssParser.matchRules("." + value, this.idStack, this.classStack, this.tagStack, this.styleRules));
			}
			if (!AppUtil.hasFlag(this.textStyleFlags, 1)) {
				this.applyStyleTable(CssParser.matchRules(s, this.idStack, this.classStack, this.tagStack, this.styleRules));
			}
		}
		if (!AppUtil.hasFlag(this.textStyleFlags, 1)) {
			this.applySelectorStyle(s);
		}
		if ("a".equals(s) && !AppUtil.hasFlag(this.textStyleFlags, 1)) {
			this.applySelectorStyle("a:link");
		}
		this.pushTags(s, anObject, value);
		if (this.fontSize != -1) {
			this.canvas.setSize(this.fontSize);
		}
		if (this.textColor != -1) {
			this.canvas.setColor(this.textColor);
		}
		this.advance();
		// The link's held text is written once its content has been rendered, and the link is then
		// closed by clearing linkId.
		if ("a".equals(s) && this.linkId != -1) {
			this.flushText();
			this.linkId = -1;
		}
		this.alignment = savedAlignment;
		this.textColor = savedColor;
		this.fontSize = savedSize;
		if (savedColor != -1) {
			this.canvas.setColor(savedColor);
		}
		if (savedSize != -1) {
			this.canvas.popStyle();
		}
		this.popTags();
	}

	/**
	 * Adds a style sheet's rules to styleRules, which is created with capacity 60 on first use and
	 * shared by all later sheets. A parse exception is swallowed.
	 */
	public final void parseStyleSheet(final String s) {
		if (this.styleRules == null) {
			this.styleRules = new Hashtable(60);
		}
		final CssParser cssParser;
		(cssParser = new CssParser()).rules = this.styleRules;
		try {
			cssParser.parseSheet(s);
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Pops the three selector stacks together; the empty checks stop a pop on an empty stack.
	 */
	private void popTags() {
		if (!this.tagStack.empty()) {
			this.tagStack.pop();
		}
		if (!this.classStack.empty()) {
			this.classStack.pop();
		}
		if (!this.idStack.empty()) {
			this.idStack.pop();
		}
	}

	/**
	 * Placeholder strings are pushed when there is no id or class, so all three stacks grow
	 * together; ids get a "#" prefix and classes a "." prefix.
	 */
	private void pushTags(final String str, final String str2, final String str3) {
		this.idStack.push((str2 == null) ? "default-id" : new StringBuffer().append("#").append(str2).toString());
		this.classStack.push((str3 == null) ? "default-class" : new StringBuffer().append(".").append(str3).toString());
		this.tagStack.push(str);
	}

	/**
	 * Class-rule version of applySelectorStyle: kind 1 gives colour, kind 4 with "center" gives
	 * alignment 1, kind 5 gives font size. Each value is taken only if its bit is still clear.
	 */
	private void applyClassStyle(final String s) {
		if (s == null) {
			return;
		}
		final int color;
		if (!AppUtil.hasFlag(this.textStyleFlags, 2) && (color = CssParser.findClassValue(s, this.styleRules, 1)) != -1) {
			this.textColor = color;
			this.textStyleFlags |= 0x2;
		}
		if (!AppUtil.hasFlag(this.textStyleFlags, 4) && "center".equals(CssParser.findClassObject(s, this.styleRules, 4))) {
			this.alignment = 1;
			this.textStyleFlags |= 0x4;
		}
		final int size;
		if (!AppUtil.hasFlag(this.textStyleFlags, 8) && (size = CssParser.findClassValue(s, this.styleRules, 5)) != -1) {
			this.fontSize = size;
			this.textStyleFlags |= 0x8;
		}
		// Bit 1 is set once colour, alignment and size are all decided, which lets the callers
		// skip any further lookups.
		if (AppUtil.hasFlag(this.textStyleFlags, 2) && AppUtil.hasFlag(this.textStyleFlags, 4) && AppUtil.hasFlag(this.textStyleFlags, 8)) {
			this.textStyleFlags |= 0x1;
		}
	}

	/**
	 * Looks up the element's id as a "#id" selector.
	 */
	private void applyIdStyle(final String str) {
		this.applySelectorStyle(new StringBuffer().append("#").append(str).toString());
	}

	/**
	 * Looks up one selector in styleRules: kind 1 gives text colour, kind 4 with the text "center"
	 * gives alignment 1, kind 5 gives font size. Each is taken only if its bit is still clear, and
	 * -1 means no value.
	 */
	private void applySelectorStyle(final String s) {
		if (s == null) {
			return;
		}
		final int findValue;
		if (!AppUtil.hasFlag(this.textStyleFlags, 2) && (findValue = CssParser.findValue(s, this.styleRules, 1)) != -1) {
			this.textColor = findValue;
			this.textStyleFlags |= 0x2;
		}
		if (!AppUtil.hasFlag(this.textStyleFlags, 4) && "center".equals(CssParser.findObject(s, this.styleRules, 4))) {
			this.alignment = 1;
			this.textStyleFlags |= 0x4;
		}
		final int findValue2;
		if (!AppUtil.hasFlag(this.textStyleFlags, 8) && (findValue2 = CssParser.findValue(s, this.styleRules, 5)) != -1) {
			this.fontSize = findValue2;
			this.textStyleFlags |= 0x8;
		}
		// 0xE is bits 2, 4 and 8, so bit 1 is set once all three properties are decided.
		if ((this.textStyleFlags & 0xE) == 0xE) {
			this.textStyleFlags |= 0x1;
		}
	}

	/**
	 * Applies a parsed declaration table: "color", "text-align" (only "center" counts, read from
	 * the CssValue's text) and "font-size". Each is taken only if its bit is clear; a null table
	 * changes nothing.
	 */
	private void applyStyleTable(final Hashtable hashtable) {
		if (hashtable == null) {
			return;
		}
		final int parseColor;
		if (!AppUtil.hasFlag(this.textStyleFlags, 2) && (parseColor = CssParser.parseColorValue(hashtable.get("color"))) != -1) {
			this.textColor = parseColor;
			this.textStyleFlags |= 0x2;
		}
		final Object textAlign;
		if (!AppUtil.hasFlag(this.textStyleFlags, 4) && "center".equals(((textAlign = hashtable.get("text-align")) != null) ? ((CssValue)textAlign).text : null)) {
			this.alignment = 1;
			this.textStyleFlags |= 0x4;
		}
		final int parseSize;
		if (!AppUtil.hasFlag(this.textStyleFlags, 8) && (parseSize = CssParser.parseSize(hashtable.get("font-size"))) != -1) {
			this.fontSize = parseSize;
			this.textStyleFlags |= 0x8;
		}
		if ((this.textStyleFlags & 0xE) == 0xE) {
			this.textStyleFlags |= 0x1;
		}
	}

	/**
	 * Applies background and border values from a declaration table. "background" is read after
	 * "background-color" in the same call, so it wins when a table has both.
	 */
	private void applyBackgroundStyle(final Hashtable hashtable) {
		if (hashtable == null) {
			return;
		}
		if (!AppUtil.hasFlag(this.blockStyleFlags, 2)) {
			final int parseColorValue;
			if ((parseColorValue = CssParser.parseColorValue(hashtable.get("background-color"))) != -1) {
				this.backgroundColor = parseColorValue;
				this.blockStyleFlags |= 0x2;
			}
			final int parseColorValue2;
			if ((parseColorValue2 = CssParser.parseColorValue(hashtable.get("background"))) != -1) {
				this.backgroundColor = parseColorValue2;
				this.blockStyleFlags |= 0x2;
			}
		}
		// Border bits run from 4 upward, one per entry in row order: row 0 uses 4, 8 and 16, row 1
		// uses 32, 64 and 128. Together with background bit 2 they make 0xFE.
		final int[][] borderValues;
		if ((borderValues = CssParser.borderValues(hashtable)) != null) {
			int i = 4;
			for (int j = 0; j < borderValues.length; ++j) {
				for (int k = 0; k < borderValues[j].length; ++k) {
					if (!AppUtil.hasFlag(this.blockStyleFlags, i) && borderValues[j][k] != -1) {
						this.borders[j][k] = borderValues[j][k];
						this.blockStyleFlags |= i;
					}
					i <<= 1;
				}
			}
		}
		if ((this.blockStyleFlags & 0xFE) == 0xFE) {
			this.blockStyleFlags |= 0x1;
		}
	}

	/**
	 * Selector version of the block lookups: kind 2 gives the background colour, kind 3 a border
	 * array whose set entries fill unclaimed slots of borders, using the same bit numbering.
	 */
	private void applyBorderStyle(final String str) {
		final int findValue;
		if (!AppUtil.hasFlag(this.blockStyleFlags, 2) && (findValue = CssParser.findValue(str, this.styleRules, 2)) != -1) {
			this.backgroundColor = findValue;
			this.blockStyleFlags |= 0x2;
		}
		final int[][] array;
		if ((array = (int[][])CssParser.findObject(str, this.styleRules, 3)) != null) {
			int i = 4;
			for (int j = 0; j < array.length; ++j) {
				for (int k = 0; k < array[j].length; ++k) {
					if (array[j][k] != -1) {
						if (!AppUtil.hasFlag(this.blockStyleFlags, i)) {
							this.borders[j][k] = array[j][k];
							this.blockStyleFlags |= i;
						}
					}
					i <<= 1;
				}
			}
		}
		if ((this.blockStyleFlags & 0xFE) == 0xFE) {
			this.blockStyleFlags |= 0x1;
		}
	}

	/**
	 * Class-rule version of applyBorderStyle, with the same bit numbering for background and
	 * borders.
	 */
	private void applyClassBorderStyle(final String s) {
		final int background;
		if (!AppUtil.hasFlag(this.blockStyleFlags, 2) && (background = CssParser.findClassValue(s, this.styleRules, 2)) != -1) {
			this.backgroundColor = background;
			this.blockStyleFlags |= 0x2;
		}
		final int[][] array;
		if ((array = (int[][])CssParser.findClassObject(s, this.styleRules, 3)) != null) {
			int i = 4;
			for (int j = 0; j < array.length; ++j) {
				for (int k = 0; k < array[j].length; ++k) {
					if (!AppUtil.hasFlag(this.blockStyleFlags, i) && array[j][k] != -1) {
						this.borders[j][k] = array[j][k];
						this.blockStyleFlags |= i;
					}
					i <<= 1;
				}
			}
		}
		if ((this.blockStyleFlags & 0xFE) == 0xFE) {
			this.blockStyleFlags |= 0x1;
		}
	}

	/**
	 * The src attribute name is matched in any case; if several are present, the last one wins. An
	 * embed with no resolvable src adds nothing.
	 */
	private void handleEmbed() {
		String resolve = "";
		for (int attrCount = this.tokenizer.attrCount, i = 0; i < attrCount; ++i) {
			if ("src".equals(this.tokenizer.attrName(i).toLowerCase())) {
				resolve = UrlResolver.resolve(this.pageUrl, this.tokenizer.attrValue(i));
			}
		}
		if (resolve != null && !resolve.equals("")) {
			this.canvas.addEmbed(resolve);
		}
	}

	/**
	 * Makes the same call as the static initializer.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("aa");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
