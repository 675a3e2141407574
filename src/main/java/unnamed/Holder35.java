/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder35{

	static { CalraRel.classLoaded("bg"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bg"); } public static void staticSuperCleaningRoutine() {  }
}
