/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder50{

	static { CalraRel.classLoaded("cb"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cb"); } public static void staticSuperCleaningRoutine() {  }
}
