/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder40{

	static { CalraRel.classLoaded("bn"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bn"); } public static void staticSuperCleaningRoutine() {  }
}
