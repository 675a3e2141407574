package unnamed;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * The messenger's colours, by index: 0 list background, 1 contact text, 2 group text,
 * 3 header background, 4 header text, 5 scrollbar, 6 scrollbar thumb, 13 selection frame,
 * 41 selection fill.
 */
public final class Theme {

	public static int[] colors;
	public static Image listBackground;
	public static boolean roundedSelection;

	static {
		CalraRel.classLoaded("bh");
		setDefaults();
	}

	private static void setDefaults() {
		colors = new int[42];
		colors[0] = 0xFFFFFF;
		colors[1] = 0x000000;
		colors[2] = 0x003399;
		colors[3] = 0x336699;
		colors[4] = 0xFFFFFF;
		colors[5] = 0xDDDDDD;
		colors[6] = 0x6688AA;
		colors[13] = 0x336699;
		colors[41] = 0xCCDDEE;
		roundedSelection = true;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bh");
		setDefaults();
	}

	public static void staticSuperCleaningRoutine() {
		colors = null;
		listBackground = null;
	}
}
