/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder59{

	static { CalraRel.classLoaded("dx"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("dx"); } public static void staticSuperCleaningRoutine() {  }
}
