/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder20{

	static { CalraRel.classLoaded("cu"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cu"); } public static void staticSuperCleaningRoutine() {  }
}
