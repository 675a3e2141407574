/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder21{

	static { CalraRel.classLoaded("cw"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cw"); } public static void staticSuperCleaningRoutine() {  }
}
