/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder42{

	static { CalraRel.classLoaded("br"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("br"); } public static void staticSuperCleaningRoutine() {  }
}
