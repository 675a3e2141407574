/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder22{

	static { CalraRel.classLoaded("cx"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cx"); } public static void staticSuperCleaningRoutine() {  }
}
