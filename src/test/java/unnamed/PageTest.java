/*
 * Checks page layout, where bookmark lists and HTML are written through PageWriter into a
 * ListModel. The model's parallel arrays (itemData, itemCodes, itemTypes, itemX/Y,
 * itemWidth/Height, itemColors, entryIndex) are then checked for position, link code and colour.
 * render drives HtmlRenderer over a tokenizer one token at a time until pageEnded. BrowserView
 * then moves the selection, fires on form fields and paints a frame whose pixels are sampled. Each
 * test calls EmulatorSupport.boot() before anything else.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PageTest {

	/**
	 * The flags, id and parent id are narrowed to byte and short. In the first test, a parent of
	 * -1 places a node at the root and a parent of 1 places it under "News".
	 */
	private static TreeNode2 node(String label, String url, int flags, int id, int parent) {
		TreeNode2 n = new TreeNode2();
		n.label = label;
		n.url = url;
		n.flags = (byte) flags;
		n.id = (short) id;
		n.parentId = (short) parent;
		return n;
	}

	/**
	 * Lays the page out at a width of 176 pixels. The first token is read before the loop. next()
	 * runs only between processTokens calls, so each round starts on a fresh token and no token is
	 * read once pageEnded is set.
	 */
	private static PageWriter render(BrowserContext context, String html) throws Exception {
		ListModel page = new ListModel();
		page.width = 176;
		PageWriter out = PageWriter.open(page);
		out.start();
		HtmlRenderer r = new HtmlRenderer(context, null, page, null, out);
		r.tokenizer = new HtmlTokenizer(new ByteArrayInputStream(html.getBytes("UTF-8")), "UTF-8");
		r.pageUrl = "http://h/d/p.html";
		r.tokenizer.next();
		while (!r.pageEnded) {
			r.processTokens();
			if (!r.pageEnded)
				r.tokenizer.next();
		}
		out.end();
		out.close();
		return out;
	}

	/**
	 * Returns the index of the first item whose data equals text, and fails the test naming that
	 * text when none matches.
	 */
	private static int find(ListModel page, String text) {
		for (int i = 0; i < page.itemCount; i++)
			if (text.equals(page.itemData[i]))
				return i;
		throw new AssertionError(text);
	}

	/**
	 * Reads a single pixel and masks off the alpha byte, so the result compares directly with
	 * 0xRRGGBB colour values.
	 */
	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void bookmarkListIsLaidOutAndBrowsedInAWindow() throws Exception {
		EmulatorSupport.boot();
		Vector list = new Vector();
		list.addElement(node("News", "", 5, 1, -1));
		list.addElement(node("Site", "http://a/", 4, 2, -1));
		list.addElement(node("Inner", "http://b/", 4, 3, 1));
		BookmarkManager.saveBookmarks(list, 3);
		ListModel page = new ListModel();
		page.width = 176;
		new BookmarkManager(null, null).onEvent(page);
		RecordStore.deleteRecordStore("bookmarks");	// the start page's first run has the default ones

		// one row per bookmark of the root, folder first, each on its own line
		assertEquals(2, page.itemCount);
		String[] names = {"News", "Site"};
		for (int i = 0; i < 2; i++) {
			ListItem e = (ListItem) page.entries.elementAt(page.entryIndex[i]);
			// Each root row has item code -120. The folder "News" (flags 5) gets type 1 and the
			// bookmark "Site" (flags 4) gets type 0, matching 1 - i. "Inner" is not listed because
			// it sits under "News".
			assertEquals(-120, page.itemCodes[i]);
			assertEquals(1 - i, page.itemTypes[i]);
			assertEquals(names[i], e.name);
			assertEquals(i + 1, e.nodeId);
		}
		assertEquals("http://a/", PageWriter.text(((ListItem) page.entries.elementAt(1)).data));
		// The second row starts at or below the bottom of the first, so the two bookmarks never
		// share a line.
		assertTrue(page.itemY[1] >= page.itemY[0] + page.itemHeight[0]);

		// down moves the selection row by row and stops at the last; the window paints its bars and page
		BrowserContext context = new BrowserContext(null);
		BrowserView view = new BrowserView(context);
		view.showList(page);
		// Key 6 moves down and key 1 moves up. The first down press lands on row 0, and further
		// presses stop at row 1, the last row.
		view.dispatch(6);
		assertEquals(0, page.selected);
		view.dispatch(6);
		view.dispatch(6);
		assertEquals(1, page.selected);
		view.dispatch(1);
		assertEquals(0, page.selected);
		Image image = Image.createImage(context.getWidth(), context.getHeight());
		view.paint(new FrameRenderer(image.getGraphics()));
		// Colour slot 12 is expected at the top-left and bottom-left corners, and slot 11 at the
		// right edge halfway down.
		assertEquals(context.colors[12], pixel(image, 0, 0));
		assertEquals(context.colors[11], pixel(image, context.getWidth() - 1, context.getHeight() / 2));
		assertEquals(context.colors[12], pixel(image, 0, context.getHeight() - 1));
	}

	@Test
	public void htmlPageIsWrittenIntoLines() throws Exception {
		EmulatorSupport.boot();
		BrowserContext context = new BrowserContext(null);
		PageWriter out = render(context, "<html><head><title>T</title><style>.r{color:#ff0000} #h{color:#00ff00}</style></head><body><p>Hello <a href=\"x.html\">link</a> end <a name=\"n\">named</a></p>"
				+ "<ol><li>one</li><li>two</li></ol><table><tr><td>A</td><td>B</td></tr><tr><td>C</td></tr></table>"
				+ "<p>a long line of words that cannot fit on one line of a small screen</p><p><img src=\"i.png\"> pic</p>"
				+ "<p class=\"r\">red</p><hr id=\"h\"></body></html>");
		ListModel page = out.page;
		// The title element fills page.title; it is not written as page text.
		assertEquals("T", page.title);
		int hello = find(page, "Hello "), link = find(page, "link");
		assertEquals(1, page.itemCodes[link]);
		assertEquals("http://h/d/x.html", ((ListItem) page.entries.elementAt(page.entryIndex[link])).name);
		assertEquals(page.itemY[hello], page.itemY[link]);
		// Inline pieces of one line share a y value and abut each other: the link starts exactly
		// where "Hello " ends.
		assertEquals(page.itemX[hello] + page.itemWidth[hello], page.itemX[link]);
		assertEquals(page.itemCodes[hello], page.itemCodes[find(page, "named")]);	// an anchor without href is no link
		// list items are numbered, each on a line of its own; table cells sit side by side, rows below
		assertTrue(page.itemY[find(page, "2.two")] > page.itemY[find(page, "1.one")]);
		int a = find(page, "A"), b = find(page, "B"), c = find(page, "C");
		assertEquals(page.itemY[a], page.itemY[b]);
		assertTrue(page.itemX[b] > page.itemX[a]);
		assertTrue(page.itemY[c] > page.itemY[a]);
		// long text wraps at spaces within the page width
		int image = find(page, "http://h/d/i.png"), pic = find(page, " pic");
		// Every item between the last table cell and the image ends within the 176-pixel width.
		// The gap of more than two indices shows the long paragraph was split into several pieces.
		for (int i = c + 1; i < image; i++)
			assertTrue(page.itemX[i] + page.itemWidth[i] <= page.width);
		assertTrue(image - c > 2);
		// a rule's colour and a text's colour come from the style sheet
		int red = find(page, "red"), rule = red + 1;
		assertEquals(0xff0000, page.itemColors[red]);
		assertEquals(4, page.itemCodes[rule]);
		assertEquals(0x00ff00, page.itemColors[rule]);
		// an image without a size gets the loaded one's, and the rest of its line moves aside and down
		out.writeImage("http://h/d/i.png", Image.createImage(40, 50));
		assertEquals(50, page.itemHeight[image]);
		assertEquals(page.itemX[image] + 40, page.itemX[pic]);
		assertEquals(page.itemY[image] + 50, page.itemY[pic] + page.itemHeight[pic]);
	}

	@Test
	public void formFieldsAreTickedAndRead() throws Exception {
		EmulatorSupport.boot();
		BrowserContext context = new BrowserContext(null);
		ListModel page = render(context, "<form action=\"s\"><input name=\"q\" value=\"v\"><input type=\"checkbox\" name=\"c\" value=\"1\">"
				+ "<input type=\"radio\" name=\"r\" value=\"a\" checked><input type=\"radio\" name=\"r\" value=\"b\">"
				+ "<select name=\"s\"><option value=\"1\">One<option value=\"2\" selected>Two</select></form>").page;
		BrowserView view = new BrowserView(context);
		view.showList(page);
		// parseForm reads the current values: the text field's value, the checked radio, the
		// selected option, and nothing for the unticked checkbox.
		Hashtable form = AppUtil.parseForm(page);
		assertEquals("v", form.get("q"));
		assertEquals("a", form.get("r"));
		assertEquals("2", form.get("s"));
		assertEquals(null, form.get("c"));
		// fire ticks the checkbox and the other radio button of its group, which unticks the first
		for (int i = 0; i < page.itemCount; i++) {
			ListItem e = (ListItem) page.entries.elementAt(page.entryIndex[i]);
			// Entries of kind 2 are taken as the checkbox and kind 3 with data "b" as the second
			// radio. Each one is selected, then fired with key 8.
			if (e.kind == 2 || e.kind == 3 && "b".equals(PageWriter.text(e.data))) {
				page.selected = (short) i;
				view.dispatch(8);
			}
		}
		form = AppUtil.parseForm(page);
		assertEquals("1", form.get("c"));
		assertEquals("b", form.get("r"));
	}
}
