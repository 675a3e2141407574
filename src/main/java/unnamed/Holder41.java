/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder41{

	static { CalraRel.classLoaded("bq"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bq"); } public static void staticSuperCleaningRoutine() {  }
}
