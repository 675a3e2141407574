/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder44{

	static { CalraRel.classLoaded("bu"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bu"); } public static void staticSuperCleaningRoutine() {  }
}
