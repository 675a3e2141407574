/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder39{

	static { CalraRel.classLoaded("bm"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bm"); } public static void staticSuperCleaningRoutine() {  }
}
