/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder49{

	static { CalraRel.classLoaded("ca"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("ca"); } public static void staticSuperCleaningRoutine() {  }
}
