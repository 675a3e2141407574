/*
 * Reports a fixed name to CalraRel on loading and re-initialising; holds no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class Holder55{

	static { CalraRel.classLoaded("ds"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("ds"); } public static void staticSuperCleaningRoutine() {  }
}
