/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder45{

	static { CalraRel.classLoaded("bv"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bv"); } public static void staticSuperCleaningRoutine() {  }
}
