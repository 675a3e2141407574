package unnamed;

import calrarel.CalraRel;

/** A row of the contact tree: its name, and whether it sits inside a group. */
public abstract class TreeElement {

	public String name;
	public boolean nested;

	static {
		CalraRel.classLoaded("dq");
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("dq");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
