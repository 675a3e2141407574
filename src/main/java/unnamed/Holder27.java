/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder27{

	static { CalraRel.classLoaded("dd"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("dd"); } public static void staticSuperCleaningRoutine() {  }
}
