/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder12{

	static { CalraRel.classLoaded("cl"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cl"); } public static void staticSuperCleaningRoutine() {  }
}
