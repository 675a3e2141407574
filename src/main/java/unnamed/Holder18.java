/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder18{

	static { CalraRel.classLoaded("cs"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cs"); } public static void staticSuperCleaningRoutine() {  }
}
