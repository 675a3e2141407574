/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder14{

	static { CalraRel.classLoaded("co"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("co"); } public static void staticSuperCleaningRoutine() {  }
}
