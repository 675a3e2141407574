package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.cldc.file.FileSystem;

import com.sun.net.httpserver.HttpServer;

public class DownloadTest {

	private static Object shown;

	// Waits for the message the download ends with, and puts the browser back on screen.
	private static String message() throws InterruptedException {
		for (int i = 0; i < 300 && (shown == WebClient.instance.display.getCurrent() || !(WebClient.instance.display.getCurrent() instanceof Alert)); i++)
			Thread.sleep(100);
		shown = WebClient.instance.display.getCurrent();
		WebClient.instance.display.setCurrent(WebClient.controller);
		return ((Alert) shown).getString();
	}

	private static String download(String url) throws Exception {
		PendingRequest request = new PendingRequest();
		request.url = url;
		new ActionThread(0, new TransferTask(request)).start();
		message();
		return request.title;
	}

	private static String read(String path) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransferTask.copyFile(path, out);
		return out.toString("UTF-8");
	}

	@Test
	public void linkToAFileIsSavedWithoutOverwriting() throws Exception {
		File root = Files.createTempDirectory("fs").toFile();
		new File(root, "c").mkdir();
		Map params = new HashMap();
		params.put("fsRoot", root.getPath());
		new FileSystem().registerImplementation(params);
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
			WebClient.controller.navigate(base + "/files/a.zip?x=1");
			assertEquals(WebClient.fileLabels[38], message());
			assertEquals("file body", new String(Files.readAllBytes(new File(root, "c/a.zip").toPath()), "UTF-8"));
			assertEquals(traffic + 9, BrowserContext.totalBytesRead);

			assertEquals("a[1].zip", download(base + "/a.zip"));
			assertEquals("file body", read("/c/a[1].zip"));

			PendingRequest gone = new PendingRequest();
			gone.url = base + "/gone.zip";
			new ActionThread(0, new TransferTask(gone)).start();
			assertEquals(WebClient.fileLabels[22] + " " + WebClient.errorLabels[2] + 404, message());
			assertFalse(new File(root, "c/gone.zip").exists());

			// with neither JSR-75 nor Motorola's API, files go to RMS
			BrowserContext.fileApiType = 2;
			assertEquals("a.zip", download(base + "/a.zip"));
			assertEquals("a[1].zip", download(base + "/a.zip"));
			assertEquals("file body", read("/rms/a[1].zip"));
			String[] names = FileAccess.openFile("/rms/", Connector.READ).listFiles();
			Arrays.sort(names);
			assertEquals("[a.zip, a[1].zip]", Arrays.toString(names));
		} finally {
			BrowserContext.fileApiType = 0;
			server.stop(0);
		}
	}

	@Test
	public void newWindowTakesPageLinksOnly() {
		assertTrue(Validator.isValid("HTTPS://host/a") && Validator.isValid("page.html?t=1:2"));
		assertFalse(Validator.isValid("tel:10086") || Validator.isValid("javascript:go()") || Validator.isValid(" "));
	}
}
