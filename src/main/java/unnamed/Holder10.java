/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder10{

	static { CalraRel.classLoaded("cj"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cj"); } public static void staticSuperCleaningRoutine() {  }
}
