/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder61{

	static { CalraRel.classLoaded("dz"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("dz"); } public static void staticSuperCleaningRoutine() {  }
}
