/*
 * Loads a page with three forms from a local HTTP server and checks exactly what each form sends.
 * The forms are a GET form with reset, a urlencoded POST form, and a multipart POST form with a
 * file. The server records the method, query, Content-Type and body of every request other than
 * the page itself in received. The helpers find a field in the page model, press the fire key on
 * it, fill or toggle the editor that opens, and press OK. submit then waits for the echo page,
 * goes back, and waits for the form page again, so each step starts from the form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

import com.sun.net.httpserver.HttpServer;

public class FormTest {

	/**
	 * The first form carries a query in its action, a hidden field and a named submit; the third
	 * uses multipart encoding.
	 */
	private static final String PAGE = "<html><body><form action=\"/echo?a=1\">"
			+ "<input name=\"who\" value=\"ann\"><input type=\"checkbox\" name=\"tick\" value=\"yes\">"
			+ "<select name=\"col\"><option value=\"r\">Red<option value=\"g\" selected>Green<option value=\"b\">Blue</select>"
			+ "<input type=\"hidden\" name=\"h\" value=\"1\"><input type=\"submit\" name=\"go\" value=\"Go\"><input type=\"reset\" value=\"Undo\"></form>"
			+ "<form action=\"/echo\" method=\"post\"><input type=\"password\" name=\"pw\"><textarea name=\"note\">hi</textarea>"
			+ "<input type=\"radio\" name=\"sz\" value=\"s\" checked><input type=\"radio\" name=\"sz\" value=\"l\">"
			+ "<select name=\"m\" multiple><option value=\"1\">One<option value=\"2\">Two<option value=\"3\">Three</select>"
			+ "<input type=\"submit\" value=\"Post\"></form>"
			+ "<form action=\"/echo\" method=\"post\" enctype=\"multipart/form-data\"><input name=\"t\" value=\"x\"><input type=\"file\" name=\"up\">"
			+ "<input type=\"submit\" value=\"Send\"></form></body></html>";
	/**
	 * Volatile, because the server thread writes it and the test thread reads it.
	 */
	private static volatile String received;

	// Fires the field named key (or "name=value"), as the fire key on it does.
	private static void fire(BrowserView v, String key) {
		ListModel p = v.getPageModel();
		for (int i = 0; i < p.itemCount; i++) {
			// A negative entryIndex marks a page item that has no form entry.
			ListItem e = p.entryIndex[i] < 0 ? null : (ListItem) p.entries.elementAt(p.entryIndex[i]);
			if (e != null && (key.equals(e.name) || key.equals(e.name + "=" + PageWriter.text(e.data)))) {
				p.selected = (short) i;
				v.dispatchKey(8);
				return;
			}
		}
		throw new AssertionError(key);
	}

	// Fires a text field or select and answers its editor with OK.
	private static void edit(BrowserView v, String key, String text, int... picks) throws InterruptedException {
		// Waits up to 8 s for the browser to be current again after the previous editor's OK.
		for (int i = 0; i < 400 && WebClient.instance.display.getCurrent() != WebClient.controller; i++)
			Thread.sleep(20);	// the last editor's OK switched back
		fire(v, key);
		// Waits up to 8 s for the field's editor, a TextBox or a List, to appear.
		for (int i = 0; i < 400 && !(WebClient.instance.display.getCurrent() instanceof TextBox || WebClient.instance.display.getCurrent() instanceof List); i++)
			Thread.sleep(20);
		Displayable d = WebClient.instance.display.getCurrent();
		if (d instanceof TextBox)
			((TextBox) d).setString(text);
		// Each pick toggles one option, so edit(v, "col", null, 2) turns Blue on.
		for (int k : picks)
			((List) d).setSelectedIndex(k, !((List) d).isSelected(k));
		v.commandAction(new Command("OK", Command.OK, 1), d);
	}

	private static String submit(BrowserView v, String key) throws InterruptedException {
		received = null;
		String page = v.getPageModel().url;
		fire(v, key);
		// The echo page sits in the same folder as the form page.
		await(v, page.substring(0, page.lastIndexOf('/')) + "/echo");
		// Command 12 takes the browser back, and the await on the form's URL checks that it got
		// there.
		WebClient.controller.handleCommand((byte) 12);
		await(v, page);
		return received;
	}

	private static void await(BrowserView v, String url) throws InterruptedException {
		// Waits up to 20 s until the URL matches and the view is neither busy nor active.
		for (int i = 0; i < 400 && (!v.getPageModel().url.startsWith(url) || v.isBusy() || v.getPageModel().active); i++)
			Thread.sleep(50);
		assertTrue(v.getPageModel().url.startsWith(url));
	}

	@Test
	public void eachFormKindSendsWhatWasEnteredAndResetRestores() throws Exception {
		File root = Files.createTempDirectory("fs").toFile();
		new File(root, "c").mkdir();
		// Byte values run 0 to 255 and then 0 to 43, so every byte value appears in the upload.
		byte[] file = new byte[300];
		for (int i = 0; i < file.length; i++)
			file[i] = (byte) i;
		Files.write(new File(root, "c/up.bin").toPath(), file);
		Map params = new HashMap();
		params.put("fsRoot", root.getPath());
		new FileSystem().registerImplementation(params);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			for (int c; (c = exchange.getRequestBody().read()) != -1;)
				in.write(c);
			byte[] body = (exchange.getRequestURI().getPath().equals("/f.html") ? PAGE : "<html>ok</html>").getBytes("UTF-8");
			if (!exchange.getRequestURI().getPath().equals("/f.html"))
				received = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
						+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + in.toString("ISO-8859-1");
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		EmulatorSupport.startBrowser();
		try {
			BrowserContext.fileApiType = 0;
			BrowserView v = WebClient.controller.getView();
			WebClient.controller.navigate(base + "/f.html");
			await(v, base + "/f.html");

			// GET: reset brings back the page's values; the query carries the edits
			edit(v, "who", "x");
			fire(v, "tick");
			edit(v, "col", null, 2);
			// The reset button has an empty name, so its key is "=" followed by its value.
			fire(v, "=Undo");
			// After the reset, who is ann again, the checkbox is off and is sent not at all, and
			// col is back to g; the action's a=1 comes first, go=Go comes from the named button,
			// and a GET sends no Content-Type.
			assertEquals("GET a=1&who=ann&col=g&h=1&go=Go null ", submit(v, "go"));
			edit(v, "who", "b&c é");
			fire(v, "tick");
			edit(v, "col", null, 0);
			// & becomes %26, a space becomes +, and é becomes its UTF-8 bytes, %C3%A9.
			assertEquals("GET a=1&who=b%26c+%C3%A9&tick=yes&col=r&h=1&go=Go null ", submit(v, "go"));

			// POST urlencoded: one radio of a group, several options
			edit(v, "pw", "p w");
			fire(v, "sz=l");
			edit(v, "m", null, 0, 2);
			// No query is sent; the textarea sends its initial text, sz=l replaces the checked s,
			// picks 0 and 2 send m=1 and m=3, and the unnamed Post button sends nothing.
			assertEquals("POST null application/x-www-form-urlencoded pw=p+w&note=hi&sz=l&m=1&m=3", submit(v, "=Post"));

			// multipart: the file's bytes go unchanged; a path typed in a text field is sent as text
			edit(v, "up", "/c/up.bin");
			edit(v, "t", "/c/up.bin");
			// The asserted body assumes this boundary string on every multipart request.
			String b = "----------izQ290kHh6g3Yn2IeyJCoc";
			// Parts come in document order; the file part's filename is the last path segment,
			// with octet-stream type, and the unnamed Send button adds no part.
			assertEquals("POST null multipart/form-data; boundary=" + b + " --" + b + "\r\nContent-Disposition: form-data; name=\"t\"\r\n\r\n/c/up.bin\r\n--" + b
					+ "\r\nContent-Disposition: form-data; name=\"up\"; filename=\"up.bin\"\r\nContent-Type: application/octet-stream\r\n\r\n"
					+ new String(file, "ISO-8859-1") + "\r\n--" + b + "--\r\n", submit(v, "=Send"));
		} finally {
			server.stop(0);
		}
	}
}
