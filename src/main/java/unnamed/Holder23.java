/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder23{

	static { CalraRel.classLoaded("cy"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("cy"); } public static void staticSuperCleaningRoutine() {  }
}
