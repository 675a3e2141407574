package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class StartTest {

	private static Vector names() throws Exception {
		ListModel page = EmulatorSupport.startBrowser().getView().getPageModel();
		Vector names = new Vector();
		for (int i = 0; i < page.entries.size(); i++)
			names.addElement(((ListItem) page.entries.elementAt(i)).name);
		return names;
	}

	@Test
	public void startShowsDefaultBookmarksAsStartPageAgainAfterExit() throws Exception {
		Vector names = names();
		// The labels must match the default bookmarks as stored, letter for letter.
		assertTrue(names.toString(), names.contains("Official Forum"));
		assertTrue(names.toString(), names.contains("Offcial Website"));

		// exit clears the classes the MIDlet loaded; the old splash may still load an image then;
		// the next start sets them up again
		WebClient.menuLabels[0] = "changed";
		WebClient.instance.exit();
		assertNull(WebClient.instance);
		assertNull(WebClient.controller);
		try {
			AppUtil.loadImage("25");
		} catch (java.io.IOException e) {	// the ended MIDlet's resources are gone
		}
		// The same entries in the same order as before the exit.
		assertEquals(names, names());
		assertEquals("Open", WebClient.menuLabels[0]);
	}
}
