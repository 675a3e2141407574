package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import calrarel.CalraRel;

// The laid-out page: the boxes PageWriter wrote (item arrays), the entries they belong to and the view's scroll and selection.
// itemCodes: 0 text, 1 link text, 2 image, 3 form field, 4 rule, 5 block background, -120 bookmark row; itemTypes: the entry's kind.
public final class ListModel{

	String url=null;
	String title=null;
	String reloadUrl=null;	// the address a reload requests again; null for built-in pages
	byte viewMode=0;	// 4 built-in list
	int lineGap=2;	// space between lines
	boolean active=false;	// being written
	int offset=2;	// left edge of the lines
	int width=0;
	short viewHeight=0;
	int height=0;	// bottom of the last line
	int scrollPos=0;
	int savedScroll=0;
	short selected=-1;
	short anchor=-1;
	short last=-1;
	short itemCount=0;
	short[] itemX=null;
	int[] itemY=null;
	short[] itemWidth=null;
	int[] itemHeight=null;
	byte[] itemCodes=null;
	byte[] itemTypes=null;
	short[] lengths=null;	// full width of the item's text
	short[] entryIndex=null;	// entry of the item, -1 for none
	Object[] itemData=null;	// text of a text item, src of an image
	int[] itemColors=null;
	byte[] itemFonts=null;
	Vector entries=new Vector();
	Hashtable images=new Hashtable();
	int fontStyle=0;
	BaseHandler handler=null;
	byte multiSelect=0;
	byte sentinel=0;
	byte displayMode=0;
	int flags=0;
	int chunk=512;	// written bytes before the first repaint
	int position=0;	// top of the line being written

	static { CalraRel.classLoaded("x"); }

	public ListModel() {
		this.clear(32);
	}

	public final void setUrl(String url) {
		this.url=url;
	}

	public final void setLineGap(int gap) {
		this.lineGap=gap;
	}

	public final void setActive(boolean active) {
		this.active=active;
	}

	public final boolean isActive() {
		return this.active;
	}

	/**
	 * capacity must be at least 1: add grows the arrays by doubling, so arrays of length 0 would
	 * stay at 0.
	 */
	final void clear(int capacity) {
		this.itemX=new short[capacity];
		this.itemY=new int[capacity];
		this.itemWidth=new short[capacity];
		this.itemHeight=new int[capacity];
		this.itemCodes=new byte[capacity];
		this.itemTypes=new byte[capacity];
		this.lengths=new short[capacity];
		this.entryIndex=new short[capacity];
		this.itemData=new Object[capacity];
		this.itemColors=new int[capacity];
		this.itemFonts=new byte[capacity];
		this.itemCount=0;
		// Entries and loaded images go with the items, so a new page never reuses the previous
		// page's images.
		this.entries.removeAllElements();
		this.images.clear();
		this.title=null;
		this.height=0;
		this.position=0;
		this.scrollPos=this.savedScroll=0;
		this.selected=this.anchor=this.last=-1;
	}

	// Appends a box and returns its index.
	final int add(int code,int type,int x,int y,int w,int h,int entry,Object data,int color,int font) {
		int n=this.itemCount;
		// All eleven arrays share index n and grow together. For example, 64 items in use become
		// room for 128. Growing only some of them would break indexing by item.
		if (n==this.itemX.length) {
			int size=n*2;
			short[] sx=new short[size]; System.arraycopy(this.itemX,0,sx,0,n); this.itemX=sx;
			int[] iy=new int[size]; System.arraycopy(this.itemY,0,iy,0,n); this.itemY=iy;
			short[] sw=new short[size]; System.arraycopy(this.itemWidth,0,sw,0,n); this.itemWidth=sw;
			int[] ih=new int[size]; System.arraycopy(this.itemHeight,0,ih,0,n); this.itemHeight=ih;
			byte[] bc=new byte[size]; System.arraycopy(this.itemCodes,0,bc,0,n); this.itemCodes=bc;
			byte[] bt=new byte[size]; System.arraycopy(this.itemTypes,0,bt,0,n); this.itemTypes=bt;
			short[] sl=new short[size]; System.arraycopy(this.lengths,0,sl,0,n); this.lengths=sl;
			short[] se=new short[size]; System.arraycopy(this.entryIndex,0,se,0,n); this.entryIndex=se;
			Object[] od=new Object[size]; System.arraycopy(this.itemData,0,od,0,n); this.itemData=od;
			int[] ic=new int[size]; System.arraycopy(this.itemColors,0,ic,0,n); this.itemColors=ic;
			byte[] bf=new byte[size]; System.arraycopy(this.itemFonts,0,bf,0,n); this.itemFonts=bf;
		}
		// x, w and entry are stored as shorts and code, type and font as bytes, so callers keep
		// them within those ranges.
		this.itemX[n]=(short)x;
		this.itemY[n]=y;
		this.itemWidth[n]=(short)w;
		this.itemHeight[n]=h;
		this.itemCodes[n]=(byte)code;
		this.itemTypes[n]=(byte)type;
		// This starts as the box width. PageWriter overwrites it with the text width of a field,
		// or with -1 for an image box still waiting for its image.
		this.lengths[n]=(short)w;
		this.entryIndex[n]=(short)entry;
		this.itemData[n]=data;
		this.itemColors[n]=color;
		this.itemFonts[n]=(byte)font;
		// last is the index of the newest box; clear sets it back to -1.
		this.last=(short)n;
		this.itemCount=(short)(n+1);
		return n;
	}

	// The item is one the user can select: it belongs to a link, a field or a bookmark.
	final boolean isSelectable(int i) {
		return this.entryIndex[i]>=0;
	}

	public static void staticClinitSuperClone() { CalraRel.classLoaded("x"); } public static void staticSuperCleaningRoutine() {  }
}
