package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

/** A roster group: its members, and as children those of them that are visible. */
public final class TreeGroup extends TreeContainer {

	public final Vector members = new Vector();

	static {
		CalraRel.classLoaded("bp");
	}

	public TreeGroup(String name) {
		this.name = name;
		this.expanded = true;
	}

	/** Takes the visible members as children again. */
	public final void reload() {
		children.removeAllElements();
		for (int i = 0; i < members.size(); i++) {
			TreeNode node = (TreeNode) members.elementAt(i);
			if (node.isVisible())
				add(node);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bp");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
