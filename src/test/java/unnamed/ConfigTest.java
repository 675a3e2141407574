/*
 * Checks that the key map, the bookmarks and the settings survive a save and a reload through MIDP
 * record stores. Before each test every record store is deleted, so each load that runs before a
 * save sees first-run state. Each test changes values in memory, saves them, puts the in-memory
 * copy back to its defaults, and then loads again to prove that the values come from the store.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class ConfigTest {

	@Before
	public void emptyStores() throws Exception {
		// Booting more than once is harmless, since boot returns at once when the emulator already
		// exists.
		EmulatorSupport.boot();
		String[] names = RecordStore.listRecordStores();
		// The null check covers listRecordStores returning null when no store exists.
		for (int i = 0; names != null && i < names.length; i++)
			RecordStore.deleteRecordStore(names[i]);
	}

	/**
	 * Reads the short[] of key codes kept as element 1 of an action entry's Object[]; the asserts
	 * read slot 1 of it as the key the action is assigned to.
	 */
	private static short[] codes(int entry) {
		return (short[]) ((Object[]) CharPickerCanvas.entries[entry])[1];
	}

	@Test
	public void reassignedShortcutKeysAreSavedAndLoaded() {
		assertTrue(Config.loadKeyMap());
		assertEquals('0', codes(0)[1]);
		// Swaps the keys of entries 0 and 5, so no two actions end up sharing a key.
		codes(0)[1] = '5';
		codes(5)[1] = '0';
		assertTrue(Config.saveKeyMap());
		// Reloading the entries puts the defaults back in memory, so the loadKeyMap below can only
		// find '5' by reading the store.
		CharPickerCanvas.loadEntries();
		assertEquals('0', codes(0)[1]);
		assertTrue(Config.loadKeyMap());
		assertEquals('5', codes(0)[1]);
		assertEquals('0', codes(5)[1]);
		// a key finds its action's default code ('#' + key for the second set); a free key finds none
		assertEquals(48, CharPickerCanvas.lookupCode('5', false));
		assertEquals(53, CharPickerCanvas.lookupCode('0', false));
		assertEquals(-1001, CharPickerCanvas.lookupCode('0', true));
		assertEquals(-9999, CharPickerCanvas.lookupCode('#', false));
		assertEquals("5", new String(CharPickerCanvas.charsForCode((short) 1)));	// start page's menu glyph
	}

	@Test
	public void firstRunStoresDefaultBookmarksAndLaterRunsKeepTheirs() throws Exception {
		// There is no store on first run, so no bookmark data is found.
		assertNull(Config.loadBookmarkData());
		BrowserSetup.prepareStorage();
		String export = BookmarkManager.exportBookmarks()[0];
		assertTrue(export, export.indexOf("Official Forum||http://forum.browser.example/") != -1);
		// Any data saved here stands for the user's own bookmarks, which the second prepareStorage
		// must leave as they are.
		byte[] data = {0, 0, 0, 0, 0, 0};
		Config.saveBookmarkData(data);
		BrowserSetup.prepareStorage();
		assertArrayEquals(data, Config.loadBookmarkData());
	}

	@Test
	public void settingsAreSavedAndLoaded() throws Exception {
		BrowserSetup.loadSettings();
		assertEquals(1, Config.imageMode);
		Config.imageMode = 0;
		Config.orientation = 1;
		Config.keyMode = 3;
		Config.saveSettings();
		// staticClinitSuperClone puts Config's fields back to their defaults, as the next assert
		// shows with imageMode back at 1.
		Config.staticClinitSuperClone();
		assertEquals(1, Config.imageMode);
		BrowserSetup.loadSettings();
		assertEquals(0, Config.imageMode);
		assertEquals(1, Config.orientation);
		assertEquals(3, Config.keyMode);
		// Defaults are restored again so that later tests do not inherit orientation 1 and keyMode
		// 3.
		Config.staticClinitSuperClone();
	}
}
