/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder36{

	static { CalraRel.classLoaded("bj"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bj"); } public static void staticSuperCleaningRoutine() {  }
}
