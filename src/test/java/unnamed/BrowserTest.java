package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

import calrarel.CalraRel;

public class BrowserTest {

	private static HttpServer server;
	private static String base;
	private static int requests;

	interface Check {
		boolean ok();
	}

	/**
	 * Polls for up to 400 × 50 ms = 20 s, then asserts once more so a timeout fails the test.
	 */
	private static void await(Check check) throws InterruptedException {
		for (int i = 0; i < 400 && !check.ok(); i++)
			Thread.sleep(50);
		assertTrue(check.ok());
	}

	@BeforeClass
	public static void serve() throws Exception {
		BufferedImage img = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests++;
			// Unknown paths get a null page and answer 404 with no body. l.html repeats a link 30
			// times so the page is long enough to scroll.
			String page = path.equals("/p.html") ? "<html><head><title>P</title><link rel=\"stylesheet\" type=\"text/css\" href=\"s.css\">"
					+ "</head><body><p class=\"b\">blue</p><img src=\"i.png\"><a href=\"q.html\">next</a></body></html>"
					: path.equals("/s.css") ? ".b { color: #0000cc }"
					: path.equals("/r.html") ? "<html><head><meta http-equiv=\"refresh\" content=\"0;url=q.html\"></head><body>wait</body></html>"
					: path.equals("/l.html") ? "<html><body>" + new String(new char[30]).replace("\0", "<a href=\"q.html\">next</a><br>") + "</body></html>"
					: path.equals("/q.html") ? "<html><head><title>Q</title></head><body>q</body></html>" : null;
			byte[] body = path.equals("/i.png") ? png.toByteArray() : page == null ? new byte[0] : page.getBytes("UTF-8");
			// slow.html waits 1.5 s so a load can be cancelled while busy. Having no page, it then
			// answers 404.
			if (path.equals("/slow.html"))
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
			exchange.getResponseHeaders().add("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8");
			// A length of -1 tells HttpServer that no body follows.
			exchange.sendResponseHeaders(page == null && !path.equals("/i.png") ? 404 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static BrowserContext start() throws Exception {
		BrowserContext c = EmulatorSupport.startBrowser();
		// After startup the BrowserContext itself is the current displayable.
		assertSame(c, WebClient.instance.display.getCurrent());
		return c;
	}

	private static String text(ListModel p) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < p.itemCount; i++)
			sb.append(p.itemData[i]).append('|');
		return sb.toString();
	}

	private static int find(ListModel p, String text) {
		for (int i = 0; i < p.itemCount; i++)
			if (text.equals(p.itemData[i]))
				return i;
		throw new AssertionError(text);
	}

	// Runs steps on the host's event thread, between its paints, as key and pointer events run on a device.
	private static void serially(Runnable steps) throws Throwable {
		// A failure on the event thread is carried back and rethrown here. Otherwise the
		// assertions inside the steps could not fail the test.
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(WebClient.instance).callSerially(() -> {
			try {
				steps.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		assertTrue(done.await(30, TimeUnit.SECONDS));
		if (failure[0] != null)
			throw failure[0];
	}

	private static void awaitPage(BrowserView v, String url) throws InterruptedException {
		// The URL alone is not enough: the view must no longer be busy and the page no longer
		// active, so its items are written.
		await(() -> url.equals(v.getPageModel().url) && !v.isBusy() && !v.getPageModel().active);	// loaded and written
	}

	@Test
	public void pageLoadsWithStylesheetAndImageThenHistoryErrorsRefreshAndCancel() throws Exception {
		BrowserContext c = start();
		BrowserView v = c.getView();
		long traffic = BrowserContext.totalBytesRead;
		c.navigate(base.substring(7) + "/p.html");	// typed without the scheme
		awaitPage(v, base + "/p.html");
		ListModel p = v.getPageModel();
		// The image arrives after the page is written, so its count is awaited separately.
		await(() -> p.images.size() == 1);
		assertEquals("P", p.title);
		// The color comes from the ".b" rule in s.css.
		assertEquals(0x0000cc, p.itemColors[find(p, "blue")]);
		assertTrue(BrowserContext.totalBytesRead > traffic);
		assertSame(c.menuCommand, v.getPrimaryCommand());
		assertSame(c.backCommand, v.getSecondaryCommand());

		// a missing page: the error page with its response code; Back (its link) and Forward
		c.openLink(base + "/none.html", null, -1);
		awaitPage(v, base + "/none.html");
		assertEquals(WebClient.errorLabels[0], v.getPageModel().title);
		// The error page's text holds errorLabels[2] directly followed by the response code.
		assertTrue(text(v.getPageModel()), text(v.getPageModel()).indexOf(WebClient.errorLabels[2] + 404) != -1);
		c.openLink("ext:back", null, -1);
		awaitPage(v, base + "/p.html");
		c.handleCommand((byte) 11);
		awaitPage(v, base + "/none.html");

		// meta refresh moves on by itself
		c.navigate(base + "/r.html");
		awaitPage(v, base + "/q.html");

		// key 0 cancels a load: the page shown stays
		c.navigate(base + "/slow.html");
		// Waits until the load is under way, so key 0 cancels it rather than arriving first.
		await(() -> v.isBusy());
		v.dispatch(0);
		await(() -> !v.isBusy());
		assertEquals(base + "/q.html", v.getPageModel().url);
		assertFalse(v.isBusy());
	}

	@Test
	public void mainMenuByKeysAndDigitsAndEachCommand() throws Exception {
		BrowserContext c = start();
		BrowserView v = c.getView();
		c.onKeyPressed(-6);	// "Menu" on the start page
		// A menu state of 1 means open and 0 means closed.
		OptionMenu menu = v.cursor;
		assertEquals(1, menu.state);
		c.onKeyPressed('2');
		c.onKeyPressed('1');	// Navigation > Back: inactive without history
		assertEquals(1, menu.state);
		c.onKeyPressed(-7);
		assertEquals(0, menu.state);

		// arrows: Window > New Window; digits: Window > Window Switch (active with two windows)
		c.onKeyPressed(-6);
		// 6, 5 and 8 are the values of Canvas.DOWN, Canvas.RIGHT and Canvas.FIRE.
		c.onKeyPressed(6);
		c.onKeyPressed(6);
		c.onKeyPressed(5);
		c.onKeyPressed(8);
		assertEquals(2, c.windows.size());
		assertNotSame(v, c.getView());
		c.onKeyPressed(-6);
		c.onKeyPressed('3');
		c.onKeyPressed('2');
		assertSame(v, c.getView());
		c.handleCommand((byte) 22);
		c.handleCommand((byte) 24);	// close current
		assertEquals(1, c.windows.size());
		assertSame(v, c.getView());

		// URL: the address box loads what is typed
		c.handleCommand((byte) 2);
		await(() -> WebClient.instance.display.getCurrent() instanceof TextBox);
		TextBox box = (TextBox) WebClient.instance.display.getCurrent();
		box.setString(base + "/q.html");
		c.commandAction(new Command("OK", Command.OK, 1), box);
		awaitPage(v, base + "/q.html");
		// The count is taken first, so the reload must make a new request to the server.
		int before = requests;
		c.handleCommand((byte) 14);	// reload
		await(() -> requests > before && !v.isBusy());
		c.handleCommand((byte) 13);	// add bookmark: the form holds the page's address
		assertEquals("ext:bmk-add-bookmark", v.getPageModel().url);
		assertEquals(base + "/q.html", AppUtil.parseForm(v.getPageModel()).get("v"));
		c.handleCommand((byte) 4);	// bookmarks, back to the page
		assertEquals("ext:bmk", v.getPageModel().url);
		v.dispatch(-7);
		assertEquals(base + "/q.html", v.getPageModel().url);
		c.handleCommand((byte) 1);	// start page, its bookmark menu's commands reach the list
		assertTrue(v.source instanceof BookmarkManager);
		c.handleModeCommand((byte) -120, (byte) 22, null);
		assertEquals("ext:bmk-add-catalog", v.getPageModel().url);
		// The window count rises while the shown view stays the same.
		c.openLink((byte) 0, base + "/p.html", (byte) -1, (byte) 1);	// in the background
		assertEquals(2, c.windows.size());
		assertSame(v, c.getView());

		c.handleCommand((byte) 43);
		await(() -> WebClient.instance.display.getCurrent() instanceof CharPickerCanvas);
		// Config is static and shared by the other tests, so the orientation is restored
		// afterwards.
		int orientation = Config.orientation;
		c.handleCommand((byte) 53);	// rotated to the left, to the right, off
		c.handleCommand((byte) 53);
		assertTrue(c.rotated);
		assertEquals(1, Config.orientation);
		c.handleCommand((byte) 53);
		assertFalse(c.rotated);
		assertEquals(0, Config.orientation);
		Config.orientation = orientation;

		c.handleCommand((byte) 99);	// exit asks first; Cancel stays
		await(() -> WebClient.instance.display.getCurrent() instanceof Alert);
		Alert question = (Alert) WebClient.instance.display.getCurrent();
		assertEquals(WebClient.textLabels[30], question.getString());
		c.commandAction(new Command("Cancel", Command.CANCEL, 2), question);
		await(() -> WebClient.instance.display.getCurrent() == c);
	}

	private static short[] codes(int function) {
		// The search has no bound: a function with no entry runs past the array end and throws.
		for (int i = 0;; i++)
			if (((short[]) ((Object[]) CharPickerCanvas.entries[i])[1])[0] == function)
				return (short[]) ((Object[]) CharPickerCanvas.entries[i])[1];
	}

	@Test
	public void shortcutKeysOpenInBackgroundGoToBottomAndTopAndRotate() throws Throwable {
		BrowserContext c = start();
		BrowserView v = c.getView();
		c.navigate(base + "/l.html");
		awaitPage(v, base + "/l.html");
		ListModel p = v.getPageModel();
		c.onKeyPressed(6);	// the first link
		c.onKeyPressed('#');
		c.onKeyPressed('1');	// Open in Background: a new window behind this one loads the link
		assertEquals(2, c.windows.size());
		assertSame(v, c.getView());
		awaitPage((BrowserView) c.windows.elementAt(1), base + "/q.html");
		c.onKeyPressed('#');
		c.onKeyPressed('9');	// Top/Bottom: to the bottom, then back to the top
		assertTrue(p.scrollPos > 0);
		c.onKeyPressed('#');
		c.onKeyPressed('9');
		assertEquals(0, p.scrollPos);
		// The property is set only while the key map loads, then cleared for the later tests.
		System.setProperty("microedition.profiles", "MIDP-2.0");	// as MicroEmulator tells the MIDlet: Rotate Screen is listed
		Config.loadKeyMap();
		System.clearProperty("microedition.profiles");
		// Changing these codes swaps keys in the shared key map. The reload at the end restores
		// it.
		codes(-1012)[1] = -1111;	// Rotate Screen takes Full Screen's '##'
		codes(-1019)[1] = -1035;
		serially(() -> {
			for (int i = 0; i < 3; i++) {	// to the left, to the right, off
				c.onKeyPressed('#');
				c.onKeyPressed('#');
				// Of the three '##' presses, the first two leave the screen rotated and the third
				// turns rotation off.
				assertEquals(i < 2, c.rotated);
			}
		});
		Config.loadKeyMap();
	}

	@Test
	public void rotatedScreenDrawsTurnedAndMapsThePointer() throws Throwable {
		BrowserContext c = start();
		serially(() -> {	// the steps between the host's paints, as its key and pointer events come
			OptionMenu menu = c.getView().cursor;
			int w = c.getWidth(), h = c.getHeight();
			Image screen = Image.createImage(w, h);
			c.handleCommand((byte) 53);	// to the left: out of full screen (the host's bars stay), the size turned
			c.paint(screen.getGraphics());
			int rw = c.getWidth(), rh = c.getHeight();
			// Rotation turns the size, so the new height equals the old width.
			assertEquals(w, rh);
			c.pointerPressed(2, 2);	// the screen's top left is the frame's bottom left: "Menu"
			assertEquals(1, menu.state);
			c.onKeyPressed(-7);
			c.handleCommand((byte) 53);	// to the right: "Menu" is at the bottom right
			c.paint(screen.getGraphics());
			c.pointerPressed(rh - 2, rw - 2);
			assertEquals(1, menu.state);
			c.onKeyPressed(-7);
			c.handleCommand((byte) 53);	// off: full screen and its own size again
			c.paint(screen.getGraphics());
			assertEquals(w, c.getWidth());
			assertEquals(h, c.getHeight());
			c.pointerPressed(2, h - 2);
			assertEquals(1, menu.state);
		});
	}

	@Test
	public void pauseResumeKeepTheScreenAndExitEndsTheMidlet() throws Exception {
		BrowserContext c = start();
		c.onKeyPressed(-6);	// the menu open
		MIDletAccess midlet = MIDletBridge.getMIDletAccess(WebClient.instance);
		// A pause and resume keeps the open menu, and keeps another current screen as it was.
		midlet.pauseApp();
		midlet.startApp();
		await(() -> WebClient.instance.display.getCurrent() == c);
		assertEquals(1, c.getView().cursor.state);
		c.handleCommand((byte) 43);
		await(() -> WebClient.instance.display.getCurrent() instanceof CharPickerCanvas);
		Displayable keys = WebClient.instance.display.getCurrent();
		midlet.pauseApp();
		midlet.startApp();
		await(() -> WebClient.instance.display.getCurrent() == keys);

		c.handleCommand((byte) 99);	// exit, OK: destroyed, its classes cleared
		await(() -> WebClient.instance.display.getCurrent() instanceof Alert);
		c.commandAction(new Command("OK", Command.OK, 1), WebClient.instance.display.getCurrent());
		assertEquals(null, WebClient.instance);
		assertEquals(null, WebClient.controller);
		CalraRel.beforeStart();	// as the next MIDlet's start does, for the tests after this one
	}
}
