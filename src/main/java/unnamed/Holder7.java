/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder7{

	static { CalraRel.classLoaded("aw"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("aw"); } public static void staticSuperCleaningRoutine() {  }
}
