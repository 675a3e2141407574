package unnamed;

import calrarel.CalraRel;

/** The top of the contact tree that TreeManager fills. */
public final class RootGroup extends TreeContainer {

	static {
		CalraRel.classLoaded("dr");
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("dr");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
