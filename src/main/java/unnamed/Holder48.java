/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder48{

	static { CalraRel.classLoaded("bz"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bz"); } public static void staticSuperCleaningRoutine() {  }
}
