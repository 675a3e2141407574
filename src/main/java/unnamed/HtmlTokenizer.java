package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;
import java.util.Vector;

import calrarel.CalraRel;

/**
 * Pull tokenizer of a page, with the event numbers of XmlPullParser: 1 end of the page,
 * 2 start tag, 3 end of the element read last, 4 text (entities decoded, white space
 * collapsed), 998 a token to skip (comment, doctype, end tag of no open element).
 * Ends come balanced: void and self-closed elements, elements closed by a sibling and
 * elements left open at the end of the page get their 3 from the tokenizer.
 */
public final class HtmlTokenizer
{
	static
	{
		CalraRel.classLoaded("t");
	}
	/**
	 * Names are padded with spaces so indexOf matches whole words only.
	 */
	private static final String VOID = " area base br col embed hr img input link meta param wbr ";
	// a start tag of the first name closes an open element of the second names, looking no deeper than the third names
	private static final String[] SCOPES = { "p", " p ", " div li td th table body ", "li", " li ", " ul ol ", "option", " option ", " select ",
			"tr", " tr ", " table ", "td", " td th ", " tr table ", "th", " td th ", " tr table " };
	private static final String[] ENTITIES = { "amp", "lt", "gt", "quot", "nbsp" };
	public int tokenType;
	public String tagName;
	public int attrCount;
	private Vector attrs = new Vector();
	private String text;
	private String src;
	private int pos;
	private Stack open = new Stack();
	private int closing;
	private String styleText;

	/** Reads the whole page from the stream in the given (non-null) character set. */
	public HtmlTokenizer(final InputStream in, final String charset) throws IOException {
		final InputStreamReader reader = new InputStreamReader(in, charset);
		final StringBuffer sb = new StringBuffer();
		final char[] buf = new char[1024];
		int n;
		// The whole page is held in memory as one string.
		while ((n = reader.read(buf, 0, buf.length)) > 0) {
			sb.append(buf, 0, n);
		}
		this.src = sb.toString();
	}

	public final String attrName(final int i) {
		return (String)this.attrs.elementAt(2 * i);
	}

	public final String attrValue(final int i) {
		return (String)this.attrs.elementAt(2 * i + 1);
	}

	public final String text() {
		return this.text;
	}

	/** Sets the current token. */
	public final void emit(final int type, final String text) {
		this.tokenType = type;
		this.text = text;
	}

	/** Whether the start tag just read has no content: its end comes next. */
	public final boolean endComesNext() {
		// This is true right after the start tag of a void or self-closed element, whose 3 comes
		// on the next call.
		return this.closing > 0;
	}

	/** Drops the page: from now on the tokenizer is at its end. */
	public final void reset() {
		this.src = "";
		this.pos = 0;
		this.closing = 0;
		this.styleText = null;
		this.open.removeAllElements();
		this.attrs.removeAllElements();
		this.attrCount = 0;
		this.emit(1, null);
	}

	public final void next() {
		// Pending ends are given one per call, each popping its element.
		if (this.closing > 0) {
			--this.closing;
			this.tagName = (String)this.open.pop();
			this.emit(3, "");
			return;
		}
		// The text of a style element comes right after its start tag, as a 4.
		if (this.styleText != null) {
			this.emit(4, this.styleText);
			this.styleText = null;
			return;
		}
		final String src = this.src;
		final int len = src.length();
		if (this.pos >= len) {
			// At the end, every element still open gets its 3, and only then comes 1.
			if ((this.closing = this.open.size()) > 0) {
				this.next();
			}
			else {
				this.emit(1, null);
			}
			return;
		}
		int i = this.pos;
		// A '<' not followed by a letter, '/', '!' or '?' is text, as in "a < b". So is a '<' that
		// is the last character.
		while ((i = src.indexOf('<', i)) >= 0 && i + 1 < len && !isTagStart(src.charAt(i + 1))) {
			++i;
		}
		if (i < 0 || i + 1 >= len) {
			i = len;
		}
		if (i > this.pos) {
			final int from = this.pos;
			this.pos = i;
			this.emit(4, this.decode(from, i, true));
			return;
		}
		final char c = src.charAt(i + 1);
		if (c == '!' || c == '?') {
			// A comment ends at "-->", while a doctype or other "<!" or "<?" ends at the first
			// '>'. Unterminated ones run to the end.
			final String end = src.startsWith("<!--", i) ? "-->" : ">";
			final int e = src.indexOf(end, i + 2);
			this.pos = (e < 0) ? len : (e + end.length());
			this.emit(998, null);
			return;
		}
		final int j = (c == '/') ? (i + 2) : (i + 1);
		int k = j;
		while (k < len && src.charAt(k) > ' ' && src.charAt(k) != '>' && src.charAt(k) != '/') {
			++k;
		}
		final String name = src.substring(j, k).toLowerCase();
		if (c == '/') {
			final int e = src.indexOf('>', k);
			this.pos = (e < 0) ? len : (e + 1);
			// An end tag closes the latest open element of its name and everything opened after
			// it. With open html, body, div, p, "</div>" gives 3 for p and then for div.
			final int at = this.open.lastIndexOf(name);
			if (at < 0) {
				this.emit(998, null);
			}
			else {
				this.closing = this.open.size() - at;
				this.next();
			}
			return;
		}
		// Each SCOPES entry is three strings. A start tag named by the first closes an open
		// element named in the second, searching down the stack but stopping at an element named
		// in the third. So "li" closes an open li unless a ul or ol lies above it.
		for (int s = 0; s < SCOPES.length; s += 3) {
			if (SCOPES[s].equals(name)) {
				for (int d = this.open.size() - 1; d >= 0; --d) {
					final String o = " " + this.open.elementAt(d) + " ";
					if (SCOPES[s + 1].indexOf(o) >= 0) {
						// close the sibling first, then read this tag again
						this.closing = this.open.size() - d;
						this.next();
						return;
					}
					if (SCOPES[s + 2].indexOf(o) >= 0) {
						break;
					}
				}
			}
		}
		this.attrs.removeAllElements();
		boolean empty = false;
		while (true) {
			// A '/' counts as self-closing only when no attribute follows it before '>'.
			while (k < len && (src.charAt(k) <= ' ' || src.charAt(k) == '/')) {
				empty |= src.charAt(k++) == '/';
			}
			if (k >= len || src.charAt(k) == '>') {
				break;
			}
			empty = false;
			final int n = k;
			while (k < len && src.charAt(k) > ' ' && "=>/".indexOf(src.charAt(k)) < 0) {
				++k;
			}
			final String attr = src.substring(n, k).toLowerCase();
			// An attribute with no value gets its own name as its value, so "checked" gives
			// "checked".
			String value = attr;
			while (k < len && src.charAt(k) <= ' ') {
				++k;
			}
			if (k < len && src.charAt(k) == '=') {
				do {
					++k;
				} while (k < len && src.charAt(k) <= ' ');
				final char q = (k < len) ? src.charAt(k) : ' ';
				int v;
				if (q == '"' || q == '\'') {
					// An unclosed quote runs to the end of the page. k may then pass len, which
					// the Math.min below allows for.
					if ((v = src.indexOf(q, k + 1)) < 0) {
						v = len;
					}
					value = this.decode(k + 1, v, false);
					k = v + 1;
				}
				else {
					for (v = k; k < len && src.charAt(k) > ' ' && src.charAt(k) != '>'; ++k) {
					}
					value = this.decode(v, k, false);
				}
			}
			this.attrs.addElement(attr);
			this.attrs.addElement(value);
		}
		this.pos = Math.min(k + 1, len);
		this.attrCount = this.attrs.size() / 2;
		this.tagName = name;
		this.open.push(name);
		// The name is pushed even for void elements, so that the pending 3 can pop it.
		if (empty || VOID.indexOf(" " + name + " ") >= 0) {
			this.closing = 1;
		}
		else if ("script".equals(name) || "style".equals(name)) {
			// raw content up to the end tag: the style sheet is kept as text, a script is skipped
			int e = this.pos;
			// The end tag's name is compared case-insensitively. The style's end tag is read as an
			// ordinary end tag later.
			while ((e = src.indexOf("</", e)) >= 0 && !src.regionMatches(true, e + 2, name, 0, name.length())) {
				e += 2;
			}
			if (e < 0) {
				e = len;
			}
			if ("style".equals(name) && e > this.pos) {
				this.styleText = src.substring(this.pos, e);
			}
			this.pos = e;
		}
		this.emit(2, null);
	}

	private static boolean isTagStart(final char c) {
		// OR-ing with ' ' lower-cases an ASCII letter, so one range test covers both cases.
		return (c | ' ') >= 'a' && (c | ' ') <= 'z' || c == '/' || c == '!' || c == '?';
	}

	/** The text of src[from, to) with its entities decoded and, for text, its white space runs made one space. */
	private String decode(final int from, final int to, final boolean collapse) {
		final StringBuffer sb = new StringBuffer(to - from);
		boolean space = false;
		for (int i = from; i < to; ++i) {
			char c = this.src.charAt(i);
			final int semi;
			// An entity needs a name of at least one character and a ';' within the range, fewer
			// than 10 characters after the '&'. An unknown name leaves the '&' as text.
			if (c == '&' && (semi = this.src.indexOf(';', i)) > i + 1 && semi < to && semi - i < 10) {
				final String e = this.src.substring(i + 1, semi);
				char r = 0;
				for (int n = 0; n < ENTITIES.length; ++n) {
					if (ENTITIES[n].equals(e)) {
						// "nbsp" becomes a plain space. It is appended as-is and is not merged
						// with neighbouring white space.
						r = "&<>\" ".charAt(n);
					}
				}
				if (e.length() > 1 && e.charAt(0) == '#') {
					try {
						int v = ((e.charAt(1) | ' ') == 'x') ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1));
						if (v > 0xFFFF) {	// past 16 bits: a surrogate pair
							// For example, 0x1F600 gives the high surrogate 0xD83D here and the
							// low one 0xDE00 below.
							sb.append((char)(0xD7C0 + (v >> 10)));
							v = 0xDC00 | v & 0x3FF;
						}
						r = (char)v;
					}
					catch (NumberFormatException ex) {
						// not a number: the text stays as written
					}
				}
				// Only a decoded entity moves i past its ';'.
				if (r != 0) {
					c = r;
					i = semi;
				}
			}
			else if (collapse && c <= ' ') {
				if (!space) {
					sb.append(' ');
				}
				space = true;
				continue;
			}
			space = false;
			sb.append(c);
		}
		return sb.toString();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("t");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
