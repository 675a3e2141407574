/*
 * Builds a roster from XML. open streams a Connector URL through a BufferedConnection, and read
 * parses its root element, turning each item child into a TreeNode in nodes. getGroup keeps one
 * TreeGroup per distinct name in groups, in order of first mention, so TreeNode.getGroupId is that
 * position. read fills each group's members, not its children; TreeGroup.reload takes the children
 * from the members.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import calrarel.CalraRel;

/** A roster: its contacts and their groups. */
public final class TreeRoot {

	public final Vector nodes = new Vector();
	public final Vector groups = new Vector();

	static {
		CalraRel.classLoaded("bs");
	}

	/** Reads an XMPP roster (&lt;query xmlns='jabber:iq:roster'&gt; of &lt;item jid= name=&gt;&lt;group&gt;..) from a Connector URL. */
	public static TreeRoot open(String url) throws IOException {
		BufferedConnection in = new BufferedConnection();
		in.connection = (StreamConnection) Connector.open(url, Connector.READ);
		in.inputStream = in.connection.openInputStream();
		in.open = true;
		// close in the finally runs whether read returns or throws.
		try {
			TreeRoot root = new TreeRoot();
			root.read(in);
			return root;
		} finally {
			in.close();
		}
	}

	final void read(BufferedConnection in) {
		byte first;
		// Skips to each '<' and reads the byte after it. A '?' marks a declaration such as <?xml
		// ...?>, so the search goes on; any other byte begins the root element and is handed to
		// parseElement. For "<?xml?><query" the first pass reads '?' and the second 'q'.
		do {
			while (in.readByte() != '<') {
			}
		} while ((first = in.readByte()) == '?');
		XmlElement query = new XmlElement();
		query.parseElement(in, first);
		for (int i = 0; i < query.children.size(); i++) {
			XmlElement item = query.getChild(i);
			if (!item.isNamed("item"))
				continue;
			String groupName = item.getChildText("group");
			TreeGroup group = groupName == null ? null : getGroup(groupName);
			String name = item.getAttribute("name");
			// An item with no name attribute is shown under its jid.
			TreeNode node = new TreeNode(this, item.getAttribute("jid"), name == null ? item.getAttribute("jid") : name, group);
			nodes.addElement(node);
			for (int j = 0; j < item.children.size(); j++)	// each group the item names lists the contact
				if (item.getChild(j).isNamed("group") && item.getChild(j).text != null)
					getGroup(item.getChild(j).text).members.addElement(node);
		}
	}

	/**
	 * Matches names exactly, so "Work" and "work" make two groups.
	 */
	private TreeGroup getGroup(String name) {
		for (int i = 0; i < groups.size(); i++) {
			if (name.equals(((TreeGroup) groups.elementAt(i)).name))
				return (TreeGroup) groups.elementAt(i);
		}
		TreeGroup group = new TreeGroup(name);
		groups.addElement(group);
		return group;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bs");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
