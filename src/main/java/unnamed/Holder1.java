/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder1{

	static { CalraRel.classLoaded("au"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("au"); } public static void staticSuperCleaningRoutine() {  }
}
