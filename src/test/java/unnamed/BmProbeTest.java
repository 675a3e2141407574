package unnamed;
import org.junit.Test;
public class BmProbeTest {
	static void dump(BrowserView v) {
		ListModel p = v.getPageModel();
		System.out.println("url=" + p.url + " title=" + p.title + " sel=" + p.selected + " n=" + p.itemCount + " L=" + (v.getPrimaryCommand()==null?null:v.getPrimaryCommand().getLabel()) + " q=" + v.hasPending());
		for (int i = 0; i < p.entries.size(); i++) { ListItem e = (ListItem) p.entries.elementAt(i); System.out.println("  " + e.kind + " " + e.name + " " + Canvas2.text(e.data) + " id=" + e.nodeId); }
	}
	static ListItem field(BrowserView v, String name) {
		ListModel p = v.getPageModel();
		for (int i = 0; i < p.entries.size(); i++) { ListItem e = (ListItem) p.entries.elementAt(i); if (name.equals(e.name)) return e; }
		return null;
	}
	static void select(BrowserView v, String name) {
		ListModel p = v.getPageModel();
		for (int i = 0; i < p.itemCount; i++) if (p.entryIndex[i] >= 0 && name.equals(((ListItem) p.entries.elementAt(p.entryIndex[i])).name)) { p.selected = p.anchor = (short) i; return; }
		throw new AssertionError(name);
	}
	@Test public void probe() throws Exception {
		EmulatorSupport.start(WebClient.class);
		for (int i = 0; i < 100 && (WebClient.controller == null || WebClient.controller.getView() == null); i++) Thread.sleep(100);
		Thread.sleep(500);
		BrowserContext c = WebClient.controller;
		c.handleCommand((byte) 4);
		BrowserView v = c.getView();
		BookmarkManager bm = (BookmarkManager) v.source;
		bm.onTypeData((byte) 22, null);
		field(v, "n").data = "News".getBytes();
		c.onKeyPressed(-6);
		select(v, "News"); c.onKeyPressed(8);
		dump(v);
		bm.onTypeData((byte) 21, null);
		dump(v);
		field(v, "n").data = "Local".getBytes(); field(v, "v").data = "http://127.0.0.1:8093/".getBytes();
		c.onKeyPressed(-6);
		dump(v);
		bm.onTypeData((byte) 21, null);
		field(v, "n").data = "Other".getBytes(); field(v, "v").data = "http://x/".getBytes();
		c.onKeyPressed(-6);
		dump(v);
		select(v, "Other"); bm.onTypeData((byte) 11, null); dump(v);
		field(v, "n").data = "Other2".getBytes(); c.onKeyPressed(-6); dump(v);
		select(v, "Local"); bm.onTypeData((byte) 2, null); dump(v);
		// duplicate
		bm.onTypeData((byte) 21, null);
		field(v, "n").data = "Local".getBytes(); field(v, "v").data = "http://dup/".getBytes();
		c.onKeyPressed(-6); dump(v);
		c.onKeyPressed(-6); dump(v);
		// move to folder
		select(v, "Other2"); bm.onTypeData((byte) 15, null); dump(v);
		ListModel p = v.getPageModel();
		for (int i = 0; i < p.itemCount; i++) if (p.entryIndex[i] >= 0 && "-1".equals(Canvas2.text(((ListItem) p.entries.elementAt(p.entryIndex[i])).data))) { p.selected = (short) i; }
		c.onKeyPressed(6); System.out.println("sel after down " + p.selected);
		c.onKeyPressed(8); c.onKeyPressed(-6); dump(v);
		select(v, "Local"); c.onKeyPressed(8); Thread.sleep(1500); dump(v);
		c.handleCommand((byte) 4); dump(v);
		select(v, "News"); bm = (BookmarkManager) v.source; bm.onTypeData((byte) 12, null); dump(v); c.onKeyPressed(-6); dump(v);
		System.out.println(BookmarkManager.getBookmarkUrls());
		String[] ex = BookmarkManager.exportBookmarks(); for (int i = 0; i < ex.length; i++) System.out.println("EX " + ex[i]);
	}
}
