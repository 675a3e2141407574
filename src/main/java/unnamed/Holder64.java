/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder64{

	static { CalraRel.classLoaded("ed"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("ed"); } public static void staticSuperCleaningRoutine() {  }
}
