package unnamed;

import calrarel.CalraRel;

public final class TreeNode2{

	short minKey=-1;
	short maxKey=-1;

	TreeNode2 left=null;
	TreeNode2 right=null;

	TreeNode2 parent=null;
	TreeNode2 next=null;

	String label=null;
	String text=null;

	byte kind=-1;
	byte flags=-1;

	Object payload=null;
	Object[] items=null;

	int count=0;

	boolean active=true;

	short startIndex=-1;
	short endIndex=-1;

	short depth=-1;
	short height=-1;

	static { CalraRel.classLoaded("s"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("s"); } public static void staticSuperCleaningRoutine() {  }
}
