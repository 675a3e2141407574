/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder6{

	static { CalraRel.classLoaded("l"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("l"); } public static void staticSuperCleaningRoutine() {  }
}
