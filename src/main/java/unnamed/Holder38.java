/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder38{

	static { CalraRel.classLoaded("bl"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bl"); } public static void staticSuperCleaningRoutine() {  }
}
