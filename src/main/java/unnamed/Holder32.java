/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder32{

	static { CalraRel.classLoaded("dg"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("dg"); } public static void staticSuperCleaningRoutine() {  }
}
