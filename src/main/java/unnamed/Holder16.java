/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder16{

	static { CalraRel.classLoaded("cq"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cq"); } public static void staticSuperCleaningRoutine() {  }
}
