/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder24{

	static { CalraRel.classLoaded("cz"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cz"); } public static void staticSuperCleaningRoutine() {  }
}
