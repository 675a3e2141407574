/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder60{

	static { CalraRel.classLoaded("dy"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("dy"); } public static void staticSuperCleaningRoutine() {  }
}
