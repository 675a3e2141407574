package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

/**
 * The steps of the browser's first start (WebClient.startApp), before the splash screen.
 */
public final class BrowserSetup {

	/** What the device said of network use at start: 1 allowed, 0 denied, -1 the user is asked. */
	public static int networkState = -1;

	private BrowserSetup() {
	}

	/** On the first run, stores the default bookmarks. */
	public static void prepareStorage() {
		// A read error also returns null here, so the default bookmarks are stored then as well as
		// on a true first run.
		if (Config.loadBookmarkData() == null) {
			Vector bookmarks = new Vector();
			BookmarkManager.saveBookmarks(bookmarks, BookmarkManager.addDefaultBookmarks(bookmarks, (short) 0));
		}
	}

	/** The settings saved in RMS (Config.saveSettings); the defaults on the first run. */
	public static void loadSettings() throws RecordStoreException, IOException {
		Config.loadSettings();
	}

	/** The shortcut keys (defaults, then the saved ones); false when the saved ones can't be read. */
	public static boolean loadKeyMap() {
		return Config.loadKeyMap();
	}

	/** The device's word on the browser's network use: the MIDlet's permission for HTTP connections. */
	public static int networkPermission(BrowserContext controller) {
		return WebClient.instance.checkPermission("javax.microedition.io.Connector.http");
	}

	/**
	 * The start's network check. It contacts nothing: it keeps what the device said in networkState
	 * and returns whether the browser may connect.
	 */
	public static boolean checkNetwork(WebClient client, int permission) {
		// Kept for later checks, since -1 means the user is asked on first use.
		networkState = permission;
		// Only a denial (0) stops the start; both 1 and -1 let the browser go on and connect.
		return permission != 0;
	}

	/** Whether a start option is on. */
	public static boolean readFlag(int option) {
		return option != 0;
	}
}
