/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder5{

	static { CalraRel.classLoaded("g"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("g"); } public static void staticSuperCleaningRoutine() {  }
}
