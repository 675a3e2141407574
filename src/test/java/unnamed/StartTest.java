package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import calrarel.CalraRel;

public class StartTest {

	private static Vector names(ListModel page) {
		Vector names = new Vector();
		for (int i = 0; page != null && i < page.entries.size(); i++)
			names.addElement(((ListItem) page.entries.elementAt(i)).name);
		return names;
	}

	@Test
	public void startShowsDefaultBookmarksAsStartPage() throws Exception {
		EmulatorSupport.start(WebClient.class);
		Vector names = new Vector();
		for (int i = 0; i < 100 && !names.contains("Offcial Website"); i++) {
			Thread.sleep(100);
			if (WebClient.controller != null && WebClient.controller.getView() != null)
				names = names(WebClient.controller.getView().getPageModel());
		}
		assertTrue(names.toString(), names.contains("Official Forum"));
		assertTrue(names.toString(), names.contains("Offcial Website"));

		// a destroyed MIDlet's classes are cleared, and set up again before the next start
		WebClient.menuLabels[0] = "changed";
		CalraRel.afterDestroy();
		assertNull(WebClient.instance);
		assertNull(WebClient.controller);
		CalraRel.beforeStart();
		assertEquals("Open", WebClient.menuLabels[0]);
		assertNotNull(WebClient.bookmarkLabels);
	}
}
