/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder33{

	static { CalraRel.classLoaded("bb"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("bb"); } public static void staticSuperCleaningRoutine() {  }
}
