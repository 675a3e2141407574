/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder17{

	static { CalraRel.classLoaded("cr"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cr"); } public static void staticSuperCleaningRoutine() {  }
}
