/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder57{

	static { CalraRel.classLoaded("du"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("du"); } public static void staticSuperCleaningRoutine() {  }
}
