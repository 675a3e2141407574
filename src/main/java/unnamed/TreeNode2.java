/*
 * Tree node with parent and first-child links and doubly linked siblings. It carries ids, a label,
 * a URL, a payload, items and a layout box; its numeric fields start at -1.
 */
package unnamed;

import calrarel.CalraRel;

public final class TreeNode2{

	short id=-1;
	short parentId=-1;

	TreeNode2 parent=null;
	TreeNode2 firstChild=null;

	TreeNode2 previous=null;
	TreeNode2 next=null;

	String label=null;
	String url=null;

	byte kind=-1;
	byte flags=-1;

	Object payload=null;
	Object[] items=null;

	int commandCode=0;

	boolean active=true;

	short x=-1;
	short y=-1;

	short width=-1;
	short height=-1;

	static { CalraRel.classLoaded("s"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("s"); } public static void staticSuperCleaningRoutine() {  }
}
