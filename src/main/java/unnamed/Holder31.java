/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder31{

	static { CalraRel.classLoaded("az"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("az"); } public static void staticSuperCleaningRoutine() {  }
}
