/*
 * Checks how TreeManager flattens a roster, read from the roster.xml resource, into display items:
 * group headers followed by their nested contacts, filtered by visibility and by feature flags 130
 * and 136. Each test gets a fresh roster and manager.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TreeManagerTest {

	private final TreeRoot roster = new TreeRoot();
	private final TreeManager manager = new TreeManager();

	@Before
	public void readRoster() {
		BufferedConnection in = new BufferedConnection();
		in.inputStream = getClass().getResourceAsStream("/roster.xml");
		roster.read(in);
		manager.setCurrentRoot(roster);
	}

	@After
	public void defaultFlags() {
		// Puts the flags back after every test: 130 (hide empty groups) off and 136 (show groups)
		// on, as these tests use them.
		FeatureFlags.setEnabled(130, false);
		FeatureFlags.setEnabled(136, true);
	}

	/** The flat items, nested ones marked with '>'. */
	private String items() {
		Vector items = manager.getFlatItems();
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			TreeElement e = (TreeElement) items.elementAt(i);
			out.append(i == 0 ? "" : ",").append(e.nested ? ">" : "").append(e.name);
		}
		return out.toString();
	}

	private TreeNode node(int i) {
		return (TreeNode) roster.nodes.elementAt(i);
	}

	private TreeGroup work() {
		return (TreeGroup) roster.groups.elementAt(1);
	}

	@Test
	public void groupsHoldTheirContactsAndCollapse() {
		manager.refresh(roster);
		// A contact in two groups appears under each one. Node 4, which is outside every group,
		// reports group id -1.
		assertEquals("Friends,>Alice,>Bob :),>Dave,Work,>Carol & Co,>Dave,Eve", items());	// Dave in two groups
		assertEquals(1, node(2).getGroupId());
		assertEquals(-1, node(4).getGroupId());
		// setExpanded(false) on the group hides its contacts but keeps its header in the list.
		work().setExpanded(false);
		assertEquals("Friends,>Alice,>Bob :),>Dave,Work,Eve", items());
	}

	@Test
	public void withoutGroupsContactsAreFlatAndHiddenOnesLeftOut() {
		FeatureFlags.setEnabled(136, false);
		node(1).visible = false;
		manager.refresh(roster);
		// With groups off, contacts are listed once each, with no headers, and the hidden node 1
		// is left out.
		assertEquals("Alice,Carol & Co,Dave,Eve", items());
	}

	@Test
	public void emptyGroupsAreHiddenOnlyWhenFlagged() {
		node(2).visible = false;
		node(3).visible = false;
		manager.refresh(roster);
		assertEquals("Friends,>Alice,>Bob :),Work,Eve", items());
		FeatureFlags.setEnabled(130, true);
		manager.refresh(roster);
		assertEquals("Friends,>Alice,>Bob :),Eve", items());
		node(3).visible = true;
		// Making node 3 visible brings Work back with Dave, placed after Eve instead of in its
		// earlier position. Hiding the node again removes the group once more.
		manager.updateItem(node(3));
		assertEquals("Friends,>Alice,>Bob :),Eve,Work,>Dave", items());
		node(3).visible = false;
		manager.updateItem(node(3));
		assertEquals("Friends,>Alice,>Bob :),Eve", items());
	}

	@Test
	public void setGroupExpandedReloadsOrDropsTheGroup() {
		manager.refresh(roster);
		// Unlike setExpanded, setGroupExpanded(false) drops Work from the list entirely. Expanding
		// it again re-adds it at the end, with only its visible contacts.
		manager.setGroupExpanded(work(), false);
		assertEquals("Friends,>Alice,>Bob :),>Dave,Eve", items());
		node(2).visible = false;
		manager.setGroupExpanded(work(), true);
		assertEquals("Friends,>Alice,>Bob :),>Dave,Eve,Work,>Dave", items());
	}
}
