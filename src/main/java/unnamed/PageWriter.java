package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

// Writes a page into a ListModel and lays it out as it goes: text is wrapped at the page width into lines
// of boxes, links, fields, images and bookmark rows become boxes that point at their entry (ListItem).
// Font ids are MIDP style | size: bold 1, underlined 4 (links), small 8, large 16.
public final class PageWriter{

	static int itemPadding;	// room above and below the text of a field or row
	static int margin;	// width left free beside the lines of a page (ListModel.offset on each side)

	ListModel page=null;
	int writtenChars=0;	// characters written since start
	int blockBackground=0;	// background of the current block, 0 for none

	private int x=0;
	private int lineTop=0;
	private int lineHeight=0;
	private int lineStart=0;	// first item of the current line
	private boolean centered=false;
	private boolean breakPending=false;
	private boolean wrap=true;
	private int color=-1;	// -1: the view's colour
	private int prevColor=-1;
	private int size=0;
	private int bold=0;
	private Stack styles=new Stack();
	private Stack blocks=new Stack();	// {background, top}

	static {
		CalraRel.classLoaded("i");
		itemPadding=2;
		margin=4;
	}

	private PageWriter(ListModel page) {
		this.page=page;
	}

	/**
	 * The page takes the controller's font when there is one. A width not yet set falls back to
	 * the view limit.
	 */
	public static PageWriter open(ListModel page) {
		if (WebClient.controller!=null) {
			page.fontStyle=WebClient.controller.pageFont;
		}
		if (page.width<=0) {
			page.width=BrowserContext.viewLimit;
		}
		return new PageWriter(page);
	}

	public static Object[] createOption(String label,String value,boolean selected) {
		return new Object[] { label, AppUtil.toBytes(value), new Boolean(selected) };
	}

	/**
	 * null gives an empty string. If UTF-8 cannot be decoded, the platform's default encoding is
	 * used.
	 */
	static String text(byte[] b) {
		if (b==null) {
			return "";
		}
		try {
			return new String(b,"UTF-8");
		}
		catch (Exception e) {
			return new String(b);
		}
	}

	public final void setLimit(int chunk,int mode) {
		this.page.chunk=chunk;
		this.page.displayMode=(byte)mode;
	}

	public final void start() {
		// Clearing drops the previous page's boxes, entries and images.
		this.page.clear(64);
		this.page.setActive(true);
		this.writtenChars=0;
		this.x=this.left();
		this.lineTop=this.lineHeight=this.lineStart=0;
		// Only the size bits (8 small, 16 large) and bold (1) are taken from the page font.
		// Underline is added per link.
		this.size=this.page.fontStyle&24;
		this.bold=this.page.fontStyle&1;
		this.color=this.prevColor=-1;
		this.styles.removeAllElements();
		this.blocks.removeAllElements();
		this.blockBackground=0;
	}

	public final void end() {
		// The open line must be finished first so its boxes get their final y. The height then
		// includes the gap after the last line.
		this.finishLine();
		this.page.height=this.lineTop;
	}

	public final void close() {
		this.page.setActive(false);
	}

	public final void release() {
		this.styles.removeAllElements();
		this.blocks.removeAllElements();
		this.page=null;
	}

	private int left() {
		return this.page.offset;
	}

	private int right() {
		return this.page.width-this.page.offset;
	}

	private int font() {
		return this.size|this.bold;
	}

	private int addEntry(ListItem item) {
		// The returned index is what boxes store as entryIndex and what fields pass as form.
		item.keep();
		this.page.entries.addElement(item);
		return this.page.entries.size()-1;
	}

	private ListItem entry(int index) {
		return index<0?null:(ListItem)this.page.entries.elementAt(index);
	}

	// Ends the current line: items sit on its bottom, a centred line is moved to the middle.
	private void finishLine() {
		ListModel p=this.page;
		// Half of the room left on the line. For example, with right 236 and x 136 every box moves
		// 50 to the right.
		int shift=this.centered?(this.right()-this.x)>>1:0;
		for (int i=this.lineStart;i<p.itemCount;++i) {
			// Boxes sit on the line's bottom. For example, lineTop 40, lineHeight 16 and a box 12
			// high give y 44.
			p.itemY[i]=this.lineTop+this.lineHeight-p.itemHeight[i];
			p.itemX[i]+=shift;
		}
		// An empty line adds no gap, so finishing it again does not leave blank space.
		if (this.lineHeight>0) {
			this.lineTop+=this.lineHeight+p.lineGap;
		}
		this.lineHeight=0;
		this.lineStart=p.itemCount;
		this.x=this.left();
		this.centered=false;
		this.breakPending=false;
		p.position=this.lineTop;
	}

	public final void newLine() {
		if (this.x==this.left()&&this.lineHeight==0) {
			// An empty line still takes one font height, so repeated breaks leave visible blank
			// lines.
			this.lineHeight=AppUtil.getFont(this.font()).getHeight();
		}
		this.finishLine();
	}

	// Places a box of the given size on the current line, or on a new one when it does not fit.
	private int place(int code,int type,int w,int h,int entry,Object data,int font) {
		// A box wider than the whole line is still placed at the start of a line; it is never
		// moved on endlessly.
		if (this.breakPending||(this.x>this.left()&&this.x+w>this.right())) {
			this.finishLine();
		}
		int i=this.page.add(code,type,this.x,this.lineTop,w,h,entry,data,this.color,font);
		this.x+=w;
		if (h>this.lineHeight) {
			this.lineHeight=h;
		}
		return i;
	}

	// Wraps text at the right edge; whitespace runs count as one space.
	private void placeText(String s,int entry) {
		int f=this.font();
		if (entry>=0) {
			// Link text (entry 0 or more) is underlined.
			f|=4;
		}
		Font font=AppUtil.getFont(f);
		StringBuffer sb=new StringBuffer();
		for (int i=0;i<s.length();++i) {
			char c=s.charAt(i);
			// Every character up to the space character counts as whitespace. A run of them
			// becomes a single space because only the last appended character is checked.
			if (c<=' ') {
				if (sb.length()>0&&sb.charAt(sb.length()-1)==' ') {
					continue;
				}
				c=' ';
			}
			sb.append(c);
		}
		String rest=sb.toString();
		ListItem item=this.entry(entry);
		int code=entry<0?0:1;
		int type=item==null?0:item.kind;
		while (rest.length()>0) {
			if (this.breakPending) {
				this.finishLine();
			}
			// A space left at the start of a line is dropped, including the one a wrap cut leaves
			// at the front of the rest.
			if (this.x==this.left()&&rest.charAt(0)==' ') {
				rest=rest.substring(1);
				continue;
			}
			int room=this.right()-this.x;
			int w=font.stringWidth(rest);
			// With wrapping off, the whole rest goes on this line even when it runs past the right
			// edge.
			if (w<=room||!this.wrap) {
				this.place(code,type,w,font.getHeight(),entry,rest,f);
				return;
			}
			int fit=0;
			// fit is the longest prefix that fits in the room, measured one character at a time.
			while (fit<rest.length()&&font.substringWidth(rest,0,fit+1)<=room) {
				++fit;
			}
			int cut=rest.lastIndexOf(' ',fit);
			// If there is no space to break at and the line already holds boxes, the text moves to
			// a new line and is measured again. At the start of a line it is cut hard, taking at
			// least one character so the loop always advances.
			if (cut<=0) {
				if (this.x>this.left()) {
					this.finishLine();
					continue;
				}
				cut=fit>0?fit:1;
			}
			String part=rest.substring(0,cut);
			this.place(code,type,font.stringWidth(part),font.getHeight(),entry,part,f);
			// Each wrapped piece ends its line.
			this.finishLine();
			rest=rest.substring(cut);
		}
	}

	public final void setTitle(byte[] title) {
		this.page.title=text(title);
	}

	public final void writeText(char[] text,int link,int align) {
		this.writtenChars+=text.length;
		if (align==1) {
			// The centring stays until the current line ends.
			this.centered=true;
		}
		this.placeText(new String(text),link);
	}

	public final void writeText(String text) {
		this.writeText(text,-1);
	}

	public final void writeText(String text,int link) {
		this.writeText(text.toCharArray(),link,0);
	}

	// A bookmark row on its own line: icon room, then the label; type 1 folder, 0 bookmark.
	public final void writeBookmark(TreeNode2 node) {
		if (this.x>this.left()) {
			this.finishLine();
		}
		// Bit 0 of the node flags selects folder (1) or bookmark (0).
		byte kind=(byte)(node.flags&1);
		int e=this.addEntry(new ListItem(kind,node.label,AppUtil.toBytes(node.url),new byte[] { node.flags },node.id));
		// The row is at least 15 high to fit the icon, plus padding above and below. For example,
		// a 12-high font gives 15+4=19.
		int h=Math.max(AppUtil.getFont(this.page.fontStyle).getHeight(),15)+2*itemPadding;
		this.place(-120,kind,this.right()-this.left(),h,e,null,this.page.fontStyle);
		this.finishLine();
	}

	// Stores a loaded image; boxes waiting for it without a size take the image's size, moving the rest of
	// their line to the right and, when taller, down with the lines below.
	public final void writeImage(String key,Image image) {
		ListModel p=this.page;
		p.images.put(key,image);
		for (int i=0;i<p.itemCount;++i) {
			if (p.itemCodes[i]==2&&p.lengths[i]<0&&key.equals(p.itemData[i])) {
				// The height only ever grows: dy is never negative, so an image smaller than its
				// placeholder leaves the space. For example, a placeholder 16 high and an image 40
				// high give dy 24.
				int top=p.itemY[i],bottom=top+p.itemHeight[i],dy=Math.max(image.getHeight()-p.itemHeight[i],0);
				// The width is capped at the line width.
				int w=Math.min(image.getWidth(),this.right()-this.left()),dw=w-p.itemWidth[i];
				p.itemWidth[i]=p.lengths[i]=(short)w;
				p.itemHeight[i]=image.getHeight();
				for (int j=0;j<p.itemCount;++j) {
					// Boxes on the same line to the right of the image move by the width change.
					if (j!=i&&p.itemY[j]<bottom&&p.itemY[j]+p.itemHeight[j]>top&&p.itemX[j]>p.itemX[i]) {
						p.itemX[j]+=dw;
					}
					// Everything reaching below the image's top moves down. This keeps boxes on
					// the same line on the grown line's bottom.
					if (j!=i&&p.itemY[j]+p.itemHeight[j]>top) {
						p.itemY[j]+=dy;
					}
				}
				p.height+=dy;
				// A box on the unfinished line widens that line in place. An earlier box pushes
				// the unfinished line down instead.
				if (i>=this.lineStart) {
					this.x+=dw;
					this.lineHeight=Math.max(this.lineHeight,p.itemHeight[i]);
				}
				else {
					this.lineTop+=dy;
				}
			}
		}
	}

	public final int openForm(byte[] action,byte[] enctype,byte[] charset,byte method,byte kind) {
		// The enctype is compared case-insensitively; a null enctype is not multipart.
		boolean multipart="multipart/form-data".equals(text(enctype).toLowerCase());
		int id=this.addEntry(new ListItem((byte)10,text(action),charset,new byte[] { method, (byte)(multipart?1:0) },-1));
		// The form's entry keeps its own index in nodeId.
		this.entry(id).nodeId=id;
		return id;
	}

	/**
	 * For example, 3 lines of a 12-high font give 3*12+4 = 40.
	 */
	private int fieldHeight(int lines) {
		return lines*AppUtil.getFont(this.page.fontStyle).getHeight()+2*itemPadding;
	}

	// A field takes the rest of the line, or a whole new line when less than half is left.
	private int fieldWidth() {
		int room=this.right()-this.x;
		// For example, with width 240 and offset 2 the line is 236 wide. With less than 118 left,
		// the field starts a new line.
		if (room<(this.right()-this.left())>>1) {
			this.finishLine();
			room=this.right()-this.left();
		}
		return room;
	}

	public final void addInput(byte[] name,byte[] value,byte[] id,int singleLine,int cols,int maxLength,int mode,int form,int size,boolean disabled) {
		// A null value becomes empty bytes. The flag byte holds 2 for disabled, followed by the
		// mode.
		int e=this.addEntry(new ListItem((byte)1,text(name),value==null?new byte[0]:value,new byte[] { (byte)(disabled?2:0), (byte)mode },form));
		// singleLine 1 gives a field one line tall; any other value gives three lines.
		int i=this.place(3,1,this.fieldWidth(),this.fieldHeight(singleLine==1?1:3),e,null,this.page.fontStyle);
		// Unlike other boxes, a field's lengths entry holds the width of its value text rather
		// than the box width.
		this.page.lengths[i]=(short)AppUtil.getFont(this.page.fontStyle).stringWidth(text(value));
		this.breakPending=true;
	}

	public final void addHidden(byte[] name,byte[] value,int form,byte[] id) {
		this.addEntry(new ListItem((byte)8,text(name),value,new byte[] { 0 },form));
	}

	public final void addCheckable(byte[] name,byte[] value,int form,boolean checked,int type,byte[] id,boolean b,boolean disabled) {
		// Flag bits: 1 checked, 2 disabled.
		int e=this.addEntry(new ListItem((byte)type,text(name),value,new byte[] { (byte)((checked?1:0)|(disabled?2:0)) },form));
		int h=AppUtil.getFont(this.page.fontStyle).getHeight();
		this.place(3,type,h+itemPadding,h,e,null,this.page.fontStyle);
	}

	public final void addButton(byte[] name,byte[] value,byte[] extra,int form,int type,byte[] attrs,byte[] id) {
		String label=text(value);
		if (label.length()==0) {
			// An empty value gets a built-in label: textLabels[1] for type 5, otherwise
			// textLabels[0].
			label=WebClient.textLabels[type==5?1:0];
		}
		int e=this.addEntry(new ListItem((byte)type,text(name),AppUtil.toBytes(label),attrs,form));
		this.place(3,type,AppUtil.getFont(this.page.fontStyle).stringWidth(label)+4*itemPadding,this.fieldHeight(1),e,null,this.page.fontStyle);
	}

	public final void addFile(byte[] name,int form,byte[] id) {
		int e=this.addEntry(new ListItem((byte)7,text(name),new byte[0],new byte[] { 0 },form));
		this.place(3,7,this.fieldWidth(),this.fieldHeight(1),e,null,this.page.fontStyle);
		this.breakPending=true;
	}

	public final void addImageButton(int form,byte[] name,byte[] id,byte[] src,byte[] alt,int w,int h,boolean b) {
		int e=this.addEntry(new ListItem((byte)9,text(name),alt,new byte[] { 0 },form));
		this.drawImage(src,w,h,false,e,alt);
	}

	public final void addSelect(byte[] name,byte[] id,boolean multiple,boolean b,int form,int size,byte selectedIndex,Vector options,int maxWidth) {
		if (options==null) {
			options=new Vector();
		}
		Font f=AppUtil.getFont(this.page.fontStyle);
		int w=0,chosen=-1;
		for (int i=0;i<options.size();++i) {
			Object[] o=(Object[])options.elementAt(i);
			// A missing label is made from the option's value and written back into the option.
			if (o[0]==null) {
				o[0]=text((byte[])o[1]);
			}
			w=Math.max(w,f.stringWidth((String)o[0]));
			// The first option marked selected wins.
			if (chosen<0&&((Boolean)o[2]).booleanValue()) {
				chosen=i;
			}
		}
		// Only a single select falls back to selectedIndex, and that option is then marked
		// selected in the list.
		if (chosen<0&&!multiple&&selectedIndex>=0&&selectedIndex<options.size()) {
			chosen=selectedIndex;
			((Object[])options.elementAt(chosen))[2]=new Boolean(true);
		}
		ListItem item=new ListItem((byte)6,text(name),chosen<0?null:(byte[])((Object[])options.elementAt(chosen))[1],new byte[] { 0, (byte)(multiple?1:0) },form);
		item.options=options;
		// Room is added for the drop-down marker (one font height) and padding. The width is then
		// capped by maxWidth and by the line width.
		w+=f.getHeight()+4*itemPadding;
		if (maxWidth>0&&w>maxWidth) {
			w=maxWidth;
		}
		this.place(3,6,Math.min(w,this.right()-this.left()),this.fieldHeight(1),this.addEntry(item),null,this.page.fontStyle);
	}

	public final void addEmbed(String src) {
		int e=this.addEntry(new ListItem((byte)14,src,null,null,-1));
		// The file name after the last '/' is shown as link text; without a slash the whole src is
		// shown.
		this.placeText(src.substring(src.lastIndexOf('/')+1),e);
	}

	public final void addAnchor(String name) {
		// The line top is kept so the view can jump to the anchor.
		this.addEntry(new ListItem((byte)13,name,null,null,this.lineTop));
	}

	public final int openLink(int a,int b,boolean c,boolean d,byte kind,byte[] href) {
		// The entry's last argument is its own index, which is the size before it is added.
		return this.addEntry(new ListItem((byte)11,text(href),null,null,this.page.entries.size()));
	}

	// A selectable region around the next image (to view it).
	public final int beginRegion(int a,boolean b,byte kind,byte[] name) {
		return this.addEntry(new ListItem((byte)12,null,null,null,this.page.entries.size()));
	}

	// Sizes below 0 are hints from the page; without any the box waits for the image (writeImage).
	public final void drawImage(byte[] src,int w,int h,boolean centered,int link,byte[] alt) {
		String key=text(src);
		ListItem region=this.entry(link);
		// A region records the image's key and alt text so the image can be viewed.
		if (region!=null&&region.kind==12) {
			region.name=key;
			region.data=alt;
		}
		w=Math.abs(w);
		h=Math.abs(h);
		Image image=(Image)this.page.images.get(key);
		// The size counts only when both dimensions are given. Otherwise a loaded image gives its
		// own size, and an image not yet loaded gets a placeholder as wide as the alt text or one
		// font height.
		boolean sized=w>0&&h>0;
		if (!sized&&image!=null) {
			w=image.getWidth();
			h=image.getHeight();
		}
		else if (!sized) {
			Font f=AppUtil.getFont(this.font());
			w=Math.max(w,alt==null?f.getHeight():f.stringWidth(text(alt))+4);
			h=Math.max(h,f.getHeight());
		}
		w=Math.min(w,this.right()-this.left());
		// A centred image starts its own line, and the pending break below ends that line after
		// it.
		if (centered&&this.x>this.left()) {
			this.finishLine();
		}
		this.centered|=centered;
		int i=this.place(2,region==null?0:region.kind,w,h,link,key,this.font());
		if (!sized&&image==null) {
			// -1 marks the box as waiting for writeImage.
			this.page.lengths[i]=-1;
		}
		if (centered) {
			this.breakPending=true;
		}
	}

	// Tables are written row by row: each row on new lines, its cells one after the other.
	public final void beginTable() {
		this.newLine();
	}

	public final void beginRow() {
		if (this.x>this.left()) {
			this.finishLine();
		}
	}

	// Cells stay side by side even when a block inside ended.
	public final void beginCell() {
		// This keeps a block that ended in the previous cell from pushing this cell onto a new
		// line. Cells on one line are 2*itemPadding apart.
		this.breakPending=false;
		if (this.x>this.left()) {
			this.x+=2*itemPadding;
		}
	}

	public final void endCell() {
		this.breakPending=false;
	}

	public final void endTable() {
		this.finishLine();
	}

	public final void setColor(int c) {
		this.prevColor=this.color;
		this.color=c;
	}

	private void push() {
		// The colour saved here is the one before the last setColor, which endFont restores.
		this.styles.push(new int[] { this.size, this.bold, this.prevColor });
	}

	public final void setSize(int s) {
		this.push();
		this.size=s;
	}

	public final void setFontSize(int heading,int s) {
		this.push();
		this.size=s;
		if (heading!=0) {
			this.bold=1;
		}
	}

	public final void pushStyle(int style) {
		this.push();
		this.bold|=style&1;
	}

	public final void popStyle() {
		// The colour is left alone here; endFont restores it. An empty stack is ignored.
		if (!this.styles.empty()) {
			int[] s=(int[])this.styles.pop();
			this.size=s[0];
			this.bold=s[1];
		}
	}

	// Back to the colour before the <font> whose size was pushed last.
	public final void endFont() {
		if (!this.styles.empty()) {
			this.color=((int[])this.styles.peek())[2];
		}
	}

	// A rule across the page (hr, block border): thickness, 0 the view's colour / 1 the given one.
	public final void addRule(int thickness,int colorMode,int color) {
		if (this.x>this.left()) {
			this.finishLine();
		}
		int i=this.place(4,0,this.right()-this.left(),Math.max(thickness,1),-1,null,0);
		// -1 means the view's colour.
		this.page.itemColors[i]=colorMode==0?-1:color;
		this.finishLine();
	}

	public final void setWrap(boolean wrap,boolean keep) {
		this.wrap=wrap;
	}

	// Begins a block on a new line with its background (0 none).
	public final void beginBlock(int background,boolean begin) {
		if (this.x>this.left()) {
			this.finishLine();
		}
		// The entry holds {background, top of the block, first item of the block}.
		this.blocks.push(new int[] { background, this.lineTop, this.page.itemCount });
		this.blockBackground=background;
	}

	// Ends the block: what follows starts on a new line; a background of its own becomes a box behind its lines.
	public final void endBlock(boolean breakAfter) {
		// The break is set even when no block is open.
		this.breakPending=breakAfter;
		if (this.blocks.empty()) {
			return;
		}
		int[] b=(int[])this.blocks.pop();
		int parent=this.blocks.empty()?0:((int[])this.blocks.peek())[0];
		// The parent's background applies again after the block.
		this.blockBackground=parent;
		// A box is added only when the block's background differs from its parent's. It spans the
		// full page width from the block's top to the current line top.
		if (b[0]!=0&&b[0]!=parent) {
			this.finishLine();
			this.page.add(5,0,0,b[1],this.page.width,this.lineTop-b[1],-1,null,b[0],0);
			// The background box is moved past the line start so finishLine does not reposition
			// it.
			this.lineStart=this.page.itemCount;
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("i");
		itemPadding=2;
		margin=4;
	}

	public static void staticSuperCleaningRoutine() {
	}
}
