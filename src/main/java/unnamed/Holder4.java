/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder4{

	static { CalraRel.classLoaded("av"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("av"); } public static void staticSuperCleaningRoutine() {  }
}
