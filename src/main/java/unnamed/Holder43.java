/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder43{

	static { CalraRel.classLoaded("bt"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bt"); } public static void staticSuperCleaningRoutine() {  }
}
