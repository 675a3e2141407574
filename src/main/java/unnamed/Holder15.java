/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder15{

	static { CalraRel.classLoaded("cp"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cp"); } public static void staticSuperCleaningRoutine() {  }
}
