/*
 * Mutable pair of strings, a name and a value, with no behavior; both start null.
 */
package unnamed;

import calrarel.CalraRel;

public final class StringPair{

	String name=null;
	String value=null;

	static { CalraRel.classLoaded("v"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("v"); } public static void staticSuperCleaningRoutine() {  }
}
