/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder13{

	static { CalraRel.classLoaded("cm"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cm"); } public static void staticSuperCleaningRoutine() {  }
}
