package unnamed;

import calrarel.CalraRel;

/** Emoticons: text codes and their pictures, the tiles of /smiles.png in the order of CODES. */
public final class EmojiTable {

	private static final String[] CODES = { ":)", ":(", ";)", ":D" };

	public static EmojiTable instance;

	private final TileSheet sheet = TileSheet.createFromPath("/smiles.png");

	static {
		CalraRel.classLoaded("cv");
		instance = new EmojiTable();
	}

	public static boolean isAvailable() {
		return instance != null && instance.sheet.getTileCount() > 0;
	}

	/** The index of the emoticon whose code starts at the position, or -1. */
	public final int findAt(String text, int position) {
		for (int i = 0; i < CODES.length && i < sheet.getTileCount(); i++) {
			if (text.startsWith(CODES[i], position))
				return i;
		}
		return -1;
	}

	public final TextRun getRun(int index) {
		ImageRegion tile = sheet.getTile(index);
		return new TextRun(tile, CODES[index], tile.clipWidth + 1, tile.clipHeight);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("cv");
		instance = new EmojiTable();
	}

	public static void staticSuperCleaningRoutine() {
		instance = null;
	}
}
