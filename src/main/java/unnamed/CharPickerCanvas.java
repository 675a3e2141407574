/*
 * Shows a scrollable list of key bindings and lets the user rebind keys by swapping codes between
 * rows. The static entries table pairs each label with a default code and an assigned code.
 * loadEntries fills it with defaults, and saveEntries hands it to Config and the controller.
 * lookupCode, findLabel and charsForCode use it, together with codeMap, to translate between
 * pressed keys, default codes and action ids. A positive code is a single key character, -1000-n
 * stands for '#' followed by character n, and -1111 marks an unassigned row.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public final class CharPickerCanvas extends Canvas
  implements javax.microedition.lcdui.CommandListener, PublicKeys {

	/** Each entry is {label, {default code, assigned code}}. */
	public static Object[] entries = null;
	/** Pairs of {default code, action id}. */
	static short[][] codeMap;

	static {CalraRel.classLoaded("ah");
		entries = null;
		// Lookups scan these pairs in order and stop at the first matching action id; each action
		// id appears once here.
		codeMap = new short[][]{
			{48, 1},
			{-1001, 2},
			{-1003, 4},
			{-1006, 5},
			{42, 14},
			{57, 11},
			{55, 12},
			{-1005, 13},
			{-1004, 22},
			{-1007, 24},
			{-1009, 30},
			{-1015, 33},
			{-1008, 44},
			{-1017, 45},
			{-1013, -100},
			{49, 102},
			{51, 21}
		};
	}
	private FakeDisplay display;
	private BrowserContext parent;
	/**Index of selected item in entries array*/
	private int selectedIndex = 0;
	/**
	 * Pixel offset of the list's top edge; clampScroll adjusts it so the selected row stays within
	 * scrollOffset to scrollOffset + getHeight().
	 */
	private int scrollOffset = 0;
	private int dialogFont = 0;
	private int rowHeight = 0;
	/**
	 * Set by a '#' press so that the next positive key code is turned into its -1000-n form;
	 * lastHashTime records when that press happened.
	 */
	private boolean hashPending = false;
	private long lastHashTime;
	/**
	 * Set by any drag and cleared on release; pointerReleased pages only if this is set and the
	 * vertical travel exceeds 15 pixels.
	 */
	private boolean dragging = false;
	private int pointerStartY = 0;
	/**
	 * Captured once, after leaving full-screen mode; paint fills this area, while scrolling uses
	 * the live getHeight().
	 */
	private int canvasWidth;
	private int canvasHeight;

	public CharPickerCanvas(FakeDisplay display, BrowserContext parent) {
		super();
		this.display = display;
		this.parent = parent;
		// The table is static, so only the first canvas builds it and later canvases keep its
		// edits; Config.loadKeyMap runs after the defaults are in place.
		if (entries == null) {
			loadEntries();
			Config.loadKeyMap();
		}
		this.dialogFont = this.parent.dialogFont;
		// Adds one pixel of spacing per row; every row-to-pixel conversion in paint, clampScroll,
		// scrollPage and pointerReleased uses this value.
		this.rowHeight = AppUtil.getFontHeight(dialogFont) + 1;
		this.setFullScreenMode(false);
		canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();
		// commandAction tells these three commands apart by type only: OK saves, HELP resets to
		// defaults, and CANCEL leaves without saving.
		Command okCommand = new Command(WebClient.buttonLabels[2], Command.OK, 1);
		Command resetCommand = new Command(WebClient.shortcutLabels[0], Command.HELP, 1);
		Command cancelCommand = new Command(WebClient.buttonLabels[7], Command.CANCEL, 2);
		addCommand(okCommand);
		addCommand(resetCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	/**
	 * Rebuilds the table from scratch, discarding any swaps. Digit and '*' rows start with their
	 * assigned code equal to their default code. The '#'-prefixed rows start from -1048, so label
	 * 11 shows '#0'. The last rows start unassigned at -1111.
	 */
	public static void loadEntries() {
		Vector vw = new Vector();
		vw.addElement(new Object[]{WebClient.keyLabels[0], new short[]{48, '0'}});
		vw.addElement(new Object[]{WebClient.keyLabels[1], new short[]{49, '1'}});
		vw.addElement(new Object[]{WebClient.keyLabels[2], new short[]{50, '2'}});
		vw.addElement(new Object[]{WebClient.keyLabels[3], new short[]{51, '3'}});
		vw.addElement(new Object[]{WebClient.keyLabels[4], new short[]{52, '4'}});
		vw.addElement(new Object[]{WebClient.keyLabels[5], new short[]{53, '5'}});
		vw.addElement(new Object[]{WebClient.keyLabels[6], new short[]{54, '6'}});
		vw.addElement(new Object[]{WebClient.keyLabels[7], new short[]{'7', '7'}});
		vw.addElement(new Object[]{WebClient.keyLabels[8], new short[]{'8', '8'}});
		vw.addElement(new Object[]{WebClient.keyLabels[9], new short[]{57, '9'}});
		vw.addElement(new Object[]{WebClient.keyLabels[10], new short[]{'*', '*'}});
		vw.addElement(new Object[]{WebClient.keyLabels[11], new short[]{(-1000-1), (-1048)}});
		vw.addElement(new Object[]{WebClient.keyLabels[12], new short[]{(-1000-2), (-1049)}});
		vw.addElement(new Object[]{WebClient.keyLabels[13], new short[]{(-1000-3), (-1050)}});
		vw.addElement(new Object[]{WebClient.keyLabels[14], new short[]{(-1000-4), (-1051)}});
		vw.addElement(new Object[]{WebClient.keyLabels[15], new short[]{(-1000-5), (-1052)}});
		vw.addElement(new Object[]{WebClient.keyLabels[16], new short[]{(-1000-6), (-1053)}});
		vw.addElement(new Object[]{WebClient.keyLabels[17], new short[]{(-1000-7), (-1054)}});
		vw.addElement(new Object[]{WebClient.keyLabels[18], new short[]{(-1000-8), (-1055)}});
		vw.addElement(new Object[]{WebClient.keyLabels[19], new short[]{(-1000-9), (-1056)}});
		vw.addElement(new Object[]{WebClient.keyLabels[20], new short[]{(-1000-10), (-1057)}});
		vw.addElement(new Object[]{WebClient.keyLabels[21], new short[]{(-1000-11), (-1042)}});
		vw.addElement(new Object[]{WebClient.keyLabels[22], new short[]{(-1000-12), (-1035)}});
		vw.addElement(new Object[]{WebClient.keyLabels[23], new short[]{(-1000-13), -1111}});
		vw.addElement(new Object[]{WebClient.keyLabels[24], new short[]{(-1000-14), -1111}});
		vw.addElement(new Object[]{WebClient.keyLabels[25], new short[]{(-1000-15), -1111}});
		vw.addElement(new Object[]{WebClient.keyLabels[26], new short[]{(-1000-16), -1111}});
		vw.addElement(new Object[]{WebClient.keyLabels[27], new short[]{(-1000-17), -1111}});
		vw.addElement(new Object[]{WebClient.keyLabels[28], new short[]{(-1000-18), -1111}});
		// The row for label 29 exists only when supportsExtraKey() is true, so the table holds 31
		// or 32 rows and the indices of later rows depend on it.
		if (BrowserContext.supportsExtraKey()) {
			vw.addElement(new Object[]{WebClient.keyLabels[29], new short[]{(-1000-19), -1111}});
		}
		vw.addElement(new Object[]{WebClient.keyLabels[30], new short[]{(-1000-20), -1111}});
		vw.addElement(new Object[]{WebClient.keyLabels[31], new short[]{(-1000-21), -1111}});
		entries = new Object[vw.size()];
		vw.copyInto(entries);
		vw.removeAllElements();
	}

	/**
	 * Does nothing while the table is null or empty; otherwise it persists through Config first
	 * and then has the controller apply the map.
	 */
	private static void saveEntries() {
		if (entries != null && entries.length > 0) {
			Config.saveKeyMap();
			WebClient.controller.applyKeyMap();
		}
	}

	public static void reloadEntries() {
		loadEntries();
		saveEntries();
	}

	/**
	 * Returns -1111, the unassigned marker, both for an out-of-range index and when no table is
	 * loaded.
	 */
	private static short getAssignedCode(int i) {
		if (entries != null && entries.length > 0) {
			if (i >= 0 && i <= entries.length - 1) {
				return ((short[])((Object[])entries[i])[1])[1];
			}
			return -1111;
		}
		return -1111;
	}

	/**
	 * Out-of-range indices and a missing table are ignored without any error.
	 */
	private static void setAssignedCode(short code, int i) {
		if (entries != null && entries.length > 0) {
			if (i >= 0 && i <= entries.length - 1) {
				((short[])((Object[])entries[i])[1])[1] = code;
			}
			return;
		}
		return;
	}

	/**
	 * -1111 gives null, and a positive code gives its own character (49 gives '1'). A negative
	 * code gives '#' plus the character at -(code+1000), so -1049 gives '#','1'.
	 */
	private static char[] toChars(short charCode) {
		if (charCode == -1111) {
			return null;
		}
		if (charCode > 0) {
			return new char[]{(char)charCode};
		}
		return new char[]{'#', (char)-(charCode + 1000)};
	}

	/**
	 * Returns the label of the first row whose assigned code matches, or null; for -1111 that is
	 * the first unassigned row.
	 */
	public static String findLabel(short code) {
		if (entries != null && entries.length > 0) {
			int found = 0;
			int i=0;
			for (i = 0; i < entries.length; i++) {
				if (code == ((short[])((Object[])entries[i])[1])[1]) {
					found = 1;
					break;
				}
			}
			if (found != 0) {
				return (String)((Object[])entries[i])[0];
			}
			return null;
		}
		return null;
	}

	/**
	 * With pound set, the key is first encoded as -i-1000. For example, lookupCode(49, true)
	 * searches for -1049, which the defaults give to the row with default code -1002, so it
	 * returns -1002. Returns -9999 when no row matches.
	 */
	public static short lookupCode(int i, boolean pound) {
		short code = (pound ? (short)(0-i-1000) : (short)i);
		int index = 0;
		int found = 0;
		for (index = 0; entries != null && index < entries.length; index++) {
			if (getAssignedCode(index) == code) {
				found = 1;
				break;
			}
		}
		if (found != 0) {
			return getDefaultCode(index);
		}
		return -9999;
	}

	/**
	 * Returns -9999 for a bad index or a missing table, the same not-found value that lookupCode
	 * uses.
	 */
	private static short getDefaultCode(int i) {
		if (entries != null && entries.length > 0) {
			if (i >= 0 && i <= entries.length - 1) {
				return ((short[])((Object[])entries[i])[1])[0];
			}
			return -9999;
		}
		return -9999;
	}

	/**
	 * Finds the action's default code in codeMap, then the row with that default code, and returns
	 * the characters of that row's current assignment. With the default table, action 2 maps to
	 * -1001, whose assignment -1048 yields '#','0'. Returns null if any step fails or the row is
	 * unassigned. Requires codeMap and entries to be set.
	 */
	public static char[] charsForCode(short action) {
		int i = 0;
		int found = 0;
		short defaultCode = 0;
		for (i = 0; i < codeMap.length; i++) {
			if (action == codeMap[i][1]) {
				found = 1;
				defaultCode = codeMap[i][0];
				break;
			}
		}
		if (found != 0) {
			int index = 0;
			boolean matched = false;
			for (index = 0; index < entries.length; index++) {
				if (getDefaultCode(index) == defaultCode) {
					matched = true;
					break;
				}
			}
			if (matched) {
				char[] chars = toChars(getAssignedCode(index));
				if (chars != null) {
					return chars;
				}
				return null;
			}
			return null;
		}
		return null;
	}

	/**
	 * Draws every row whose top edge lies above the viewport bottom; rows scrolled off the top
	 * land at negative y.
	 */
	protected final void paint(Graphics g) {
		if (entries == null) {
			return;
		}
		g.setColor(0xEEF4F8);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		for (int i = 0; i < entries.length; i++) {
			int y = i * rowHeight - 1;
			if (y < scrollOffset + getHeight()) {
				int x = 0;
				y = y - scrollOffset + 1;
				int w = canvasWidth;
				int h = rowHeight + 1;
				if (i == selectedIndex) {
					g.setColor(0x2F63D8);
					g.fillRect(x, y - 1, w, h + 1);
				}

				final char[] chars = toChars(((short[])((Object[])entries[i])[1])[1]);
				final String label = (String)((Object[])entries[i])[0];

				int lm = 2, tm = 1;
				x += lm;
				y += tm;
				// The box width comes from a fixed three-character sample string in the dialog
				// font, so every label starts at the same x, s + 5.
				int s = AppUtil.stringWidth(dialogFont, "\u56fd\u56fd\u56fd");
				int count = chars != null ? chars.length : 1;
				for (int m = 0; m < count; m++) {
					g.setColor(0x2A303F);
					int bm;
					// One character gets one box of width s-3, while a '#' pair gets two boxes of
					// (s-2)/2-1 each; for example, s=45 gives 42, or two boxes of 20.
					if (count < 2) {
						bm = s - 3;
					} else {
						bm = (s - 2) / 2 - 1;
					}
					g.fillRect(x, y + 1, bm, h - 5);
					g.fillRect(x + 1, y, bm - 2, h - 3);
					g.setColor(0xffffff);
					g.setFont(AppUtil.getFont(dialogFont));
					// An unassigned row (chars null, so count 1) shows the word Empty in its
					// single box.
					if (chars == null) {
						g.drawString("Empty", x + (bm / 2), y, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString((new String(chars, m, 1)), x + (bm / 2), y, Graphics.TOP | Graphics.HCENTER);
					}
					x += bm + 1;
				}
				x = s + 5;
				if (i == selectedIndex) {
					g.setColor(0xffffff);
				} else {
					g.setColor(0x2A303F);
				}
				g.drawString(" " + label, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Commands not consumed by previewCommandAction are handled by type; CANCEL calls
	 * Config.loadKeyMap and then returns to parent without saving.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (CalraRel.previewCommandAction(this, c, d)) {
			return;
		}
		if (c.getCommandType() == Command.OK) {
			saveEntries();
			parent.showMessage(WebClient.shortcutLabels[3], this.parent);
		} else if (c.getCommandType() == Command.HELP) {
			loadEntries();
			saveEntries();
			this.repaint();
		} else if (c.getCommandType() == Command.CANCEL) {
			Config.loadKeyMap();
			display.setCurrent(parent);
		}
	}

	public void keyPressed(int keyCode) {
		CalraRel.globalKeyPressed(this, keyCode);
	}

	/**
	 * If the selected row lies above or below the view, it is aligned to the top. For example,
	 * rowHeight 20, height 100, offset 0 and selection 5 give offset 100.
	 */
	private void clampScroll() {
		if (selectedIndex * rowHeight < scrollOffset) {
			scrollOffset = selectedIndex * rowHeight;
		}
		if (selectedIndex * rowHeight + rowHeight > getHeight() + scrollOffset) {
			scrollOffset = selectedIndex * rowHeight;
		}
	}

	/**
	 * afterHash records whether a '#' preceded this key, unless more than 50000 ms have passed
	 * since that press.
	 */
	public void __keyPressed(int keyCode) {
		boolean afterHash = hashPending;
		if (System.currentTimeMillis() - lastHashTime > 50000L) {
			afterHash = hashPending = false;
		}
		// '#' prefixes the next key
		if (!hashPending && keyCode == 35) {
			hashPending = true;
			lastHashTime = System.currentTimeMillis();
			return;
		}
		hashPending = false;

		int action = keyCode;
		if (keyCode <= 0) {
			action = getGameAction(keyCode);
		}

		if (action == Canvas.DOWN) {
			moveSelection(1);
		} else if (action == Canvas.UP) {
			moveSelection(-1);
		} else if (action == Canvas.LEFT) {
			scrollPage(-1);
		} else if (action == Canvas.RIGHT) {
			scrollPage(1);
		} else if (keyCode > 0) {
			// After a '#', the key takes its -1000-n form, so '#' then '1' (49) becomes -1049.
			if (afterHash) {
				keyCode = 0 - keyCode - 1000;
			}
			int i = 0;
			boolean keyExists = false;
			for (i = 0; i < entries.length; i++) {
				if (getAssignedCode(i) == keyCode) {
					keyExists = true;
					break;
				}
			}
			// Pressing a key that another row holds swaps the two rows' assigned codes, so a swap
			// never loses or duplicates a code. Pressing an unbound key or the selected row's own
			// key changes nothing.
			if (keyExists && i != selectedIndex) {
				int first = selectedIndex, item = i;
				if ((item >= 0 && item <= entries.length - 1) && (first >= 0 && first <= entries.length - 1) &&
					item != first) {
					short tmp = getAssignedCode(item);
					setAssignedCode(getAssignedCode(first), item);
					setAssignedCode(tmp, first);
				}
			}

		}
		clampScroll();
		repaint();
	}

	public void keyRepeated(int keyCode) {
		CalraRel.globalKeyRepeated(this, keyCode);
	}

	public void __keyRepeated(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		CalraRel.globalKeyReleased(this, keyCode);
	}

	public void __keyReleased(int keyCode) {
	}

	protected final void pointerPressed(int x, int y) {
		pointerStartY = y;
	}

	protected final void pointerDragged(int x, int y) {
		dragging = true;
	}

	protected final void pointerReleased(int x, int y) {
		// A vertical drag of more than 15 pixels pages down when the pointer moved down and up
		// otherwise; any smaller movement counts as a tap.
		if (dragging && Math.abs(y - pointerStartY) > 15) {//Drags entire screen
			scrollPage(y - pointerStartY > 1 ? 1 : -1);
		} else {
			// The tapped row is the first visible row plus the rows counted down from the top:
			// offset 40, y 45 and rowHeight 20 give 2 + 2 = 4. A tap below the last row is
			// ignored.
			int j = scrollOffset / rowHeight + y / rowHeight;
			if (j > entries.length - 1) {
				return;
			} //empty space
			selectedIndex = j;
			if (selectedIndex < 0) {
				selectedIndex = entries.length - 1;
			}
			clampScroll();
			repaint();
		}
		dragging = false;
	}

	/**
	 * Steps by one with wrap-around at both ends; any moveBy other than 1 or -1 is ignored.
	 */
	private void moveSelection(int moveBy) {
		if (moveBy == -1) {
			if (--selectedIndex < 0) {
				selectedIndex = entries.length - 1;
			}
		} else if (moveBy == 1) {
			if (++selectedIndex > entries.length - 1) {
				selectedIndex = 0;
			}
		}
	}

	/**
	 * Moves the selection by one screenful of rows from the first visible row. Going past the end
	 * wraps to 0. Going past the start wraps to the first row of the last page: with 32 rows,
	 * rowHeight 20 and height 200, 32*20/200*200/20 = 30.
	 */
	private void scrollPage(int direction) {
		if (direction != -1 && direction != 1) {
			return;
		}
		int firstVisibleIndex = scrollOffset / rowHeight;
		int totVis = getHeight() / rowHeight;
		selectedIndex = (direction == -1 ? firstVisibleIndex - totVis
					 : firstVisibleIndex + totVis);
		if (selectedIndex < 0) {
			selectedIndex = entries.length * rowHeight / getHeight() * getHeight() / rowHeight;
		}
		else if (selectedIndex > entries.length - 1) {
			selectedIndex = 0;
		}
		clampScroll();
		repaint();
	}

	/**
	 * Repeats the static initializer, restoring codeMap after staticSuperCleaningRoutine; entries
	 * stays null, so the next constructor rebuilds it.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ah");
		entries = null;
		codeMap = new short[][]{
			{48, 1},
			{-1001, 2},
			{-1003, 4},
			{-1006, 5},
			{42, 14},
			{57, 11},
			{55, 12},
			{-1005, 13},
			{-1004, 22},
			{-1007, 24},
			{-1009, 30},
			{-1015, 33},
			{-1008, 44},
			{-1017, 45},
			{-1013, -100},
			{49, 102},
			{51, 21}
		};
	}

	/**
	 * charsForCode needs staticClinitSuperClone to run again before it can be used after this.
	 */
	public static void staticSuperCleaningRoutine() {
		entries = null;
		codeMap = null;
	}
}
