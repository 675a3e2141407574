/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder47{

	static { CalraRel.classLoaded("by"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("by"); } public static void staticSuperCleaningRoutine() {  }
}
