/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder9{

	static { CalraRel.classLoaded("ci"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("ci"); } public static void staticSuperCleaningRoutine() {  }
}
