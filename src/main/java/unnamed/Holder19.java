/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder19{

	static { CalraRel.classLoaded("ct"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("ct"); } public static void staticSuperCleaningRoutine() {  }
}
