package unnamed;

import calrarel.CalraRel;

/** A contact of a roster. */
public final class TreeNode extends TreeElement {

	public final String jid;
	public boolean visible = true;
	private final TreeRoot root;
	private final TreeGroup group;

	static {
		CalraRel.classLoaded("bo");
	}

	public TreeNode(TreeRoot root, String jid, String name, TreeGroup group) {
		this.root = root;
		this.jid = jid;
		this.name = name;
		this.group = group;
	}

	/** The index of the contact's group in its roster, -1 without a group. */
	public final int getGroupId() {
		return group == null ? -1 : root.groups.indexOf(group);
	}

	public final boolean isVisible() {
		return visible;
	}

	public final TreeRoot getRoot() {
		return root;
	}

	public final TreeGroup getGroup() {
		return group;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bo");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
