/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder52{

	static { CalraRel.classLoaded("cd"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cd"); } public static void staticSuperCleaningRoutine() {  }
}
