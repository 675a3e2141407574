/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder8{

	static { CalraRel.classLoaded("c"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("c"); } public static void staticSuperCleaningRoutine() {  }
}
