package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

// One entry of a page: a link, a form or one of its fields, an image, an anchor or a bookmark row.
// kind: bookmark rows 0 bookmark / 1 folder; page entries 1 text field, 2 checkbox, 3 radio, 4 submit,
// 5 reset, 6 select, 7 file, 8 hidden, 9 image button, 10 form, 11 link, 12 image, 13 anchor, 14 embed.
public final class ListItem{

	byte kind=-1;
	String name=null;	// field name; href of a link; src of an image; action of a form; label of a bookmark
	byte[] data=null;	// value of a field; alt of an image; charset of a form; url of a bookmark
	byte[] attrs=null;	// attrs[0] flags: 1 checked (folder for bookmarks), 2 disabled (locked); attrs[1] input mode or form method
	int nodeId=-1;	// form id of a field; id of a form, link or bookmark
	Vector options=null;	// select: {label, value bytes, Boolean selected}
	private byte[] initial=null;	// what a form reset goes back to
	private int initialFlags=0;
	private int initialOptions=0;

	static { CalraRel.classLoaded("b"); }

	public ListItem(byte kind,String name,byte[] data,byte[] attrs,int nodeId) {
		this.kind=kind;
		this.name=name;
		this.data=data;
		this.attrs=attrs;
		this.nodeId=nodeId;
	}

	final void keep() {
		this.initial=this.data;
		this.initialFlags=this.attrs==null?0:this.attrs[0];
		for (int i=0;this.options!=null&&i<this.options.size()&&i<32;++i) {
			if (((Boolean)((Object[])this.options.elementAt(i))[2]).booleanValue()) {
				this.initialOptions|=1<<i;
			}
		}
	}

	final void restore() {
		this.data=this.initial;
		if (this.attrs!=null) {
			this.attrs[0]=(byte)this.initialFlags;
		}
		for (int i=0;this.options!=null&&i<this.options.size()&&i<32;++i) {
			((Object[])this.options.elementAt(i))[2]=new Boolean((this.initialOptions>>i&1)==1);
		}
	}

	public static void staticClinitSuperClone() { CalraRel.classLoaded("b"); } public static void staticSuperCleaningRoutine() {  }
}
