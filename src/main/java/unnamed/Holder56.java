/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder56{

	static { CalraRel.classLoaded("dt"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("dt"); } public static void staticSuperCleaningRoutine() {  }
}
