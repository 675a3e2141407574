/*
 * Drives file downloads end to end: a local HTTP server answers with a zip body, or with 404 for
 * paths under /gone, and the browser saves the body through the emulator's file system or, when
 * fileApiType is 2, through RMS. Each download runs a TransferTask on an ActionThread and ends
 * with an Alert. message() waits for that Alert, and the test checks the name chosen, the stored
 * bytes and the traffic counter. The remaining tests check that LimitedInputStream stops at its
 * length and which URLs Validator accepts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

import com.sun.net.httpserver.HttpServer;

public class DownloadTest {

	/**
	 * Holds the last Alert returned, so that message() waits for a new one rather than returning
	 * the same Alert twice.
	 */
	private static Object shown;

	// Waits for the message the download ends with, and puts the browser back on screen.
	private static String message() throws InterruptedException {
		// Polls for up to 300 × 100 ms, about 30 s.
		for (int i = 0; i < 300 && (shown == WebClient.instance.display.getCurrent() || !(WebClient.instance.display.getCurrent() instanceof Alert)); i++)
			Thread.sleep(100);
		shown = WebClient.instance.display.getCurrent();
		WebClient.instance.display.setCurrent(WebClient.controller);
		return ((Alert) shown).getString();
	}

	/**
	 * Returns the file name the TransferTask settled on, which carries a [1] suffix when the plain
	 * name is taken.
	 */
	private static String download(String url) throws Exception {
		PendingRequest request = new PendingRequest();
		request.url = url;
		new ActionThread(0, new TransferTask(request)).start();
		message();
		return request.fileName;
	}

	/**
	 * Reads a private field by reflection, so the test can watch the emulator's list of open
	 * connections.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static String read(String path) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// copyFile goes through the app's own file layer, so both /c/ and /rms/ paths can be read
		// back.
		TransferTask.copyFile(path, out);
		return out.toString("UTF-8");
	}

	@Test
	public void linkToAFileIsSavedWithoutOverwriting() throws Exception {
		// A temporary folder with a "c" subfolder becomes the emulator's file-system root, so /c/
		// maps to it.
		File root = Files.createTempDirectory("fs").toFile();
		new File(root, "c").mkdir();
		Map params = new HashMap();
		params.put("fsRoot", root.getPath());
		FileSystem fs = new FileSystem();
		fs.registerImplementation(params);
		List open = (List) field(field(fs, "impl"), "openConnection");	// the emulator's open file connections
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "file body".getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/zip");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/gone") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		EmulatorSupport.startBrowser();
		try {
			BrowserContext.fileApiType = 0;
			long traffic = BrowserContext.totalBytesRead;
			// Navigating to a non-page link starts a download; the saved name a.zip drops the
			// query string.
			WebClient.controller.navigate(base + "/files/a.zip?x=1");
			assertEquals(WebClient.fileLabels[38], message());
			assertEquals("file body", new String(Files.readAllBytes(new File(root, "c/a.zip").toPath()), "UTF-8"));
			// The traffic counter grows by the 9 bytes of "file body".
			assertEquals(traffic + 9, BrowserContext.totalBytesRead);

			// a.zip already exists, so the next download gets the suffix [1].
			assertEquals("a[1].zip", download(base + "/a.zip"));
			assertEquals("file body", read("/c/a[1].zip"));
			assertEquals(0, open.size());	// a.zip, found taken, was closed too

			PendingRequest gone = new PendingRequest();
			gone.url = base + "/gone.zip";
			new ActionThread(0, new TransferTask(gone)).start();
			// A failed download reports a file label, an error label and the HTTP status, 404.
			assertEquals(WebClient.fileLabels[22] + " " + WebClient.errorLabels[2] + 404, message());
			assertFalse(new File(root, "c/gone.zip").exists());

			// with neither JSR-75 nor Motorola's API, files go to RMS
			BrowserContext.fileApiType = 2;
			// The RMS folder is still empty, so the plain name is free.
			assertEquals("a.zip", download(base + "/a.zip"));
			assertEquals("a[1].zip", download(base + "/a.zip"));
			assertEquals("file body", read("/rms/a[1].zip"));
			FileAccess saved = FileAccess.openFile("/rms/a.zip", Connector.READ_WRITE);
			// MIDP limits record store names to 32 characters, so a rename to this 35-character
			// name throws.
			assertThrows(IOException.class, () -> saved.rename("a_name_longer_than_a_store_name.zip"));
			// The failed rename leaves the saved content readable under its old name.
			assertEquals("file body", read("/rms/a.zip"));
			String[] names = FileAccess.openFile("/rms/", Connector.READ).listFiles();
			Arrays.sort(names);
			assertEquals("[a.zip, a[1].zip]", Arrays.toString(names));
		} finally {
			// Sets the file API back to 0, so later tests in the same JVM do not write to RMS.
			BrowserContext.fileApiType = 0;
			server.stop(0);
		}
	}

	@Test
	public void limitedStreamEndsAtItsLength() throws Exception {
		ByteArrayInputStream source = new ByteArrayInputStream("body|next".getBytes("UTF-8"));
		LimitedInputStream in = new LimitedInputStream(source, 4);
		byte[] b = new byte[9];
		// With a limit of 4, the first read returns only the 4 bytes "body", and the next read
		// returns -1.
		assertEquals(4, in.read(b, 0, 9));
		assertEquals(-1, in.read(b, 0, 9));
		// The source still yields '|', so the limited stream consumed nothing past its length.
		assertEquals('|', source.read());
	}

	@Test
	public void newWindowTakesPageLinksOnly() {
		// The scheme is accepted in upper case, and a colon inside the query does not make a
		// relative link look like a scheme.
		assertTrue(Validator.isValid("HTTPS://host/a") && Validator.isValid("page.html?t=1:2"));
		assertFalse(Validator.isValid("tel:10086") || Validator.isValid("javascript:go()") || Validator.isValid(" "));
	}
}
