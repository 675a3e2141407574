/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder63{

	static { CalraRel.classLoaded("eb"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("eb"); } public static void staticSuperCleaningRoutine() {  }
}
