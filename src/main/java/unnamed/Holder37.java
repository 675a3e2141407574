/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder37{

	static { CalraRel.classLoaded("bk"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bk"); } public static void staticSuperCleaningRoutine() {  }
}
