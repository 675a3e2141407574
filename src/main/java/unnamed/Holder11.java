/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder11{

	static { CalraRel.classLoaded("ck"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("ck"); } public static void staticSuperCleaningRoutine() {  }
}
