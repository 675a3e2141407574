/*
 * Holds one boolean per id in a 192-slot static array, with 136 and 141 on by default; ids outside
 * 0..191 throw. Cleaning nulls the array until staticClinitSuperClone rebuilds the defaults.
 */
package unnamed;

import calrarel.CalraRel;

/** The messenger's on/off options by id (128..191): 130 hide empty groups, 136 groups, 141 emoji. */
public final class FeatureFlags {

	private static boolean[] flags;

	static {
		CalraRel.classLoaded("dw");
		flags = new boolean[192];
		flags[136] = true;
		flags[141] = true;
	}

	public static boolean isEnabled(int id) {
		return flags[id];
	}

	public static void setEnabled(int id, boolean on) {
		flags[id] = on;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("dw");
		flags = new boolean[192];
		flags[136] = true;
		flags[141] = true;
	}

	public static void staticSuperCleaningRoutine() {
		flags = null;
	}
}
