/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder58{

	static { CalraRel.classLoaded("dv"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("dv"); } public static void staticSuperCleaningRoutine() {  }
}
