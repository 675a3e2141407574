/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder29{

	static { CalraRel.classLoaded("df"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("df"); } public static void staticSuperCleaningRoutine() {  }
}
