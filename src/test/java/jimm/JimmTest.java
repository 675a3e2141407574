/*
 * Drives the Jimm MIDlet in the emulator over a roster file. The resource roster.xml is copied
 * under a temporary root, the file system is registered on that root, and Roster-URL points at the
 * file before the MIDlet starts. settle waits out the queued display events after each key, so the
 * asserts see their effect. The list starts with 8 rows; the fifth row, reached by four DOWN
 * presses, drops the list to 6 rows on FIRE and back to 8 on a second FIRE.
 */
package jimm;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.cldc.file.FileSystem;

import unnamed.EmulatorSupport;

public class JimmTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Waits until the display has handled the events put before. */
	private static void settle(Display display) throws InterruptedException {
		// callSerially runs the Runnable after the events queued before it, so the count down
		// marks them handled; waiting over 5 seconds fails the test.
		final CountDownLatch done = new CountDownLatch(1);
		display.callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void showsTheRosterFileAndFireClosesAGroup() throws Exception {
		File root = folder.newFolder("c");
		InputStream in = getClass().getResourceAsStream("/roster.xml");
		FileOutputStream out = new FileOutputStream(new File(root, "roster.xml"));
		for (int b = in.read(); b != -1; b = in.read())
			out.write(b);
		out.close();
		HashMap config = new HashMap();
		config.put("fsRoot", folder.getRoot().getPath());
		EmulatorSupport.boot();
		new FileSystem().registerImplementation(config);
		System.setProperty("Roster-URL", "file:///c/roster.xml");

		Jimm jimm = (Jimm) EmulatorSupport.start(Jimm.class);
		Display display = EmulatorSupport.display(jimm);
		settle(display);
		Canvas screen = (Canvas) display.getCurrent();
		DisplayAccess keys = MIDletBridge.getMIDletAccess(jimm).getDisplayAccess();
		assertEquals(8, jimm.list.getItemCount());
		for (int i = 0; i < 4; i++)
			keys.keyPressed(screen.getKeyCode(Canvas.DOWN));
		settle(display);
		assertEquals(4, jimm.list.getSelectedIndex());
		keys.keyPressed(screen.getKeyCode(Canvas.FIRE));
		settle(display);
		assertEquals(6, jimm.list.getItemCount());
		keys.keyPressed(screen.getKeyCode(Canvas.FIRE));
		settle(display);
		assertEquals(8, jimm.list.getItemCount());
	}
}
