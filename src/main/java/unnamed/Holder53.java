/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder53{

	static { CalraRel.classLoaded("cf"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cf"); } public static void staticSuperCleaningRoutine() {  }
}
