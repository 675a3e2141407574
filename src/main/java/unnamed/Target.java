package unnamed;

import calrarel.CalraRel;

/** The target of an action handed to TreeController.handleEvent. */
public final class Target {

	static {
		CalraRel.classLoaded("bd");
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bd");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
