/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder51{

	static { CalraRel.classLoaded("cc"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cc"); } public static void staticSuperCleaningRoutine() {  }
}
