/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder62{

	static { CalraRel.classLoaded("ea"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("ea"); } public static void staticSuperCleaningRoutine() {  }
}
