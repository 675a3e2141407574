/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder65{

	static { CalraRel.classLoaded("ee"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("ee"); } public static void staticSuperCleaningRoutine() {  }
}
