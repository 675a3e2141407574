/*
 * Reports its fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

/** An action handed to TreeController.handleEvent. */
public final class Action {

	static {
		CalraRel.classLoaded("bi");
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bi");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
