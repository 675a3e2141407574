/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder2{

	static { CalraRel.classLoaded("u"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("u"); } public static void staticSuperCleaningRoutine() {  }
}
