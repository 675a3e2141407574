/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder46{

	static { CalraRel.classLoaded("bw"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bw"); } public static void staticSuperCleaningRoutine() {  }
}
