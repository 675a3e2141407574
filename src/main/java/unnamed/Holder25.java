/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder25{

	static { CalraRel.classLoaded("da"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("da"); } public static void staticSuperCleaningRoutine() {  }
}
