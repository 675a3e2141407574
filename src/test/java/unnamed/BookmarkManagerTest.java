package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import calrarel.CalraRel;

/** The bookmark jobs as a user runs them: the manager page (main menu "Bookmark"), its menu commands, forms and soft keys. */
public class BookmarkManagerTest {

	private BrowserContext c;
	private BrowserView v;

	// a first run (the default bookmarks), then the bookmark manager opened from the main menu
	private void start(boolean fresh) throws Exception {
		if (fresh)
			clear();
		// start(true) clears the "bookmarks" store first, so startup runs as a first run and
		// stores the default bookmarks.
		c = EmulatorSupport.startBrowser();
		v = c.getView();
		c.handleCommand((byte) 4);
	}

	@After
	public void clear() {
		try {
			RecordStore.deleteRecordStore("bookmarks");
		} catch (Exception e) {
		}
	}

	private void key(int k) {
		c.onKeyPressed(k);
	}

	// "Menu", then the digits of the item: 1 edit, 2 delete, 3 up, 4 down, 5 management: 1 new bookmark,
	// 2 new folder, 3 to top, 4 to bottom, 5 to folder, 6 delete all
	private void menu(String digits) {
		// -6 is the left soft key. The digits then go in as their character codes, so '5' is sent
		// as 53.
		key(-6);
		for (int i = 0; i < digits.length(); i++)
			key(digits.charAt(i));
	}

	private ListItem entry(int i) {
		ListModel p = v.getPageModel();
		// entryIndex maps a screen row to its entry in p.entries. Rows with a negative index have
		// no entry.
		return (ListItem) p.entries.elementAt(p.entryIndex[i]);
	}

	private String rows() {
		ListModel p = v.getPageModel();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < p.itemCount; i++)
			if (p.itemCodes[i] == -120)
				sb.append(entry(i).name.trim()).append(',');
		return sb.toString();
	}

	private void select(String name) {	// as a tap on the row does
		ListModel p = v.getPageModel();
		for (int i = 0; i < p.itemCount; i++)
			if (p.entryIndex[i] >= 0 && name.equals(entry(i).name)) {
				// Setting both selected and anchor is what a tap on the row does.
				p.selected = p.anchor = (short) i;
				return;
			}
		throw new AssertionError(name + " not in " + rows());
	}

	// fills the form's fields as the field editor's OK does, then the "Save" soft key
	private void save(String title, String url) {
		ListModel p = v.getPageModel();
		for (int i = 0; i < p.entries.size(); i++) {
			ListItem e = (ListItem) p.entries.elementAt(i);
			// Kind 1 entries are the text fields: the one named "n" gets the title, and every
			// other gets the URL.
			if (e.kind == 1)
				e.data = AppUtil.toBytes("n".equals(e.name) ? title : url);
		}
		// On a form, -6 is the "Save" soft key.
		key(-6);
	}

	private void add(String kind, String title, String url) {
		menu(kind);
		save(title, url);
	}

	// a folder "News" with one bookmark, left open
	private void news(String title, String url) {
		// "52" makes a folder. Key 8 on the selected folder opens it, so the bookmark from "51"
		// lands inside.
		add("52", "News", null);
		select("News");
		key(8);
		add("51", title, url);
	}

	private static java.util.TreeSet lines(String text) {
		// Export lines are separated by '`'. A set compares them regardless of order.
		return new java.util.TreeSet(java.util.Arrays.asList(text.split("`")));
	}

	@Test
	public void addFolderAndBookmarkEditAndOpen() throws Exception {
		// Port 0 lets the system choose a free port. The handler answers every path with a page
		// titled "Paper".
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			byte[] b = "<title>Paper</title>hello".getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			start(true);
			add("52", "News", null);
			assertEquals("Official Forum,Offcial Website,News,", rows());
			select("News");
			key(8);
			assertEquals("Bookmarks /News/", v.getPageModel().title);
			menu("51");	// the new bookmark goes into the folder shown
			// The new-bookmark form's "cl" field holds the id of the folder being shown.
			assertEquals(String.valueOf(((BookmarkManager) v.source).folderId), AppUtil.parseForm(v.getPageModel()).get("cl"));
			save("Paper", url);
			assertEquals("..,Paper,", rows());
			select("Paper");
			menu("1");
			assertEquals("Edit Bookmark", v.getPageModel().title);
			save("Daily", url);
			assertEquals("..,Daily,", rows());
			select("Daily");
			key(8);
			// Opening a bookmark loads in the background, so this polls for up to 200 × 100 ms =
			// 20 s.
			for (int i = 0; i < 200 && !"Paper".equals(v.getPageModel().title); i++)
				Thread.sleep(100);
			assertEquals(url, v.getPageModel().url);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void emptyFieldAndDuplicateReplace() throws Exception {
		start(true);
		menu("51");
		save("", "http://a/");
		// The alert comes asynchronously; this polls for up to 400 × 50 ms = 20 s.
		for (int i = 0; i < 400 && !(WebClient.instance.display.getCurrent() instanceof Alert); i++)
			Thread.sleep(50);
		Alert alert = (Alert) WebClient.instance.display.getCurrent();
		assertEquals(WebClient.bookmarkLabels[29], alert.getString());
		c.commandAction(Alert.DISMISS_COMMAND, alert);	// its OK
		assertEquals("ext:bmk-add-bookmark", v.getPageModel().url);	// the form stays
		// A title that already exists asks before overwriting. -6 answers yes, and the replaced
		// bookmark ends up last with only the new URL.
		save("Official Forum", "http://new/");
		assertTrue(v.isAsking());	// "Same bookmark already exists, overwrite?"
		key(-6);
		assertEquals("Offcial Website,Official Forum,", rows());
		assertTrue(BookmarkManager.getBookmarkUrls().contains("http://new/"));
		assertFalse(BookmarkManager.getBookmarkUrls().contains("http://forum.browser.example/"));
	}

	@Test
	public void movesInFolderAndToFolder() throws Exception {
		start(true);
		add("52", "Misc", null);
		select("Misc");
		menu("53");	// to top
		assertEquals("Misc,Official Forum,Offcial Website,", rows());
		select("Misc");
		menu("4");	// down
		assertEquals("Official Forum,Misc,Offcial Website,", rows());
		menu("3");	// up
		assertEquals("Misc,Official Forum,Offcial Website,", rows());
		select("Official Forum");
		menu("54");	// to bottom
		assertEquals("Misc,Offcial Website,Official Forum,", rows());
		menu("55");	// move to folder: a page of radio buttons, one a folder
		ListModel p = v.getPageModel();
		assertEquals("ext:bmk-list-catalog", p.url);
		for (int i = 0; i < p.itemCount; i++)
			if (p.entryIndex[i] >= 0 && entry(i).kind == 3 && !"-1".equals(PageWriter.text(entry(i).data)))
				p.selected = (short) i;
		// Key 8 picks the radio and -6 confirms. The view then shows the destination folder.
		key(8);
		key(-6);
		assertEquals("Bookmarks /Misc/", v.getPageModel().title);
		assertEquals("..,Official Forum,", rows());
	}

	@Test
	public void deleteFolderWithChildrenAndDeleteAll() throws Exception {
		start(true);
		news("Inner", "http://inner/");
		key(-7);	// Back: up to the root
		key(-7);	// Back to the start page: the list as it is now
		assertEquals("Official Forum,Offcial Website,News,", rows());
		select("News");
		key('1');	// the start page's item menu: 3 delete
		key('3');
		// -7 answers no, so the list is unchanged. The second time, -6 removes the folder together
		// with the bookmark inside it.
		key(-7);	// "Sure to delete?" answered no
		assertEquals("Official Forum,Offcial Website,News,", rows());
		key('1');
		key('3');
		key(-6);
		assertEquals("Official Forum,Offcial Website,", rows());
		assertFalse(BookmarkManager.getBookmarkUrls().contains("http://inner/"));
		// "56" deletes everything. Afterwards getBookmarkUrls returns null rather than an empty
		// list.
		c.handleCommand((byte) 4);
		menu("56");
		key(-6);
		assertEquals("", rows());
		assertNull(BookmarkManager.getBookmarkUrls());
	}

	@Test
	public void persistsAcrossRestart() throws Exception {
		start(true);
		news("Inner", "http://inner/");
		c.shutdown();
		// Ends and restarts the MIDlet. start(false) keeps the store, so the folder and its
		// bookmark must come back from it.
		CalraRel.afterDestroy();
		CalraRel.beforeStart();
		start(false);
		key(-7);	// the start page
		assertEquals("Official Forum,Offcial Website,News,", rows());
		select("News");
		key(8);
		assertEquals("..,Inner,", rows());
	}

	@Test
	public void exportThenImportRoundTrip() throws Exception {
		start(true);
		// '|' separates export fields. In the exported text it becomes U+FF5C in a name and "%7C"
		// in a URL, as the expected text shows.
		news("In|ner", "http://inner/?a|b");
		String[] out = BookmarkManager.exportBookmarks();
		String text = out[0];
		assertTrue(text, text.endsWith("News||`In\uff5cner|News|http://inner/?a%7Cb`"));
		clear();
		// Skips the header before the first '`' and queues each line that a '`' ends.
		for (int s = text.indexOf('`') + 1, e; (e = text.indexOf('`', s)) != -1; s = e + 1)
			BookmarkManager.queueImport(text.substring(s, e));	// the lines after the header
		assertTrue(BookmarkManager.importQueued());
		// Import puts folders first, so the exports are compared as sets of lines.
		assertEquals(lines(text), lines(BookmarkManager.exportBookmarks()[0]));	// folders come first now
	}
}
