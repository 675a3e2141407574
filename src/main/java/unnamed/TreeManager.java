/*
 * Maintains a two-level display tree under one root container: groups and ungrouped nodes at the
 * top, group members below them. refresh rebuilds it from a TreeRoot, updateItem moves a single
 * node, and setGroupExpanded adds or removes a group. getFlatItems walks the expanded containers
 * into the order a view shows. Grouping applies only when feature flag 136 is enabled; flag 130
 * keeps groups without visible members out. The mutating methods are synchronized; getFlatItems
 * and setCurrentRoot are not.
 */
package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

public final class TreeManager implements TreeController {
    private TreeContainer root;
    /**
     * A single reused list that every getFlatItems call clears and refills, so a list returned
     * earlier changes with the next call.
     */
    private Vector flatItems;
    private TreeRoot currentRoot;

    static {
        CalraRel.classLoaded("do");
    }

    public TreeManager() {
        this.root = new RootGroup();
        this.flatItems = new Vector();
        this.currentRoot = null;
    }

    /**
     * Depth first: each child is added before its own children, and a collapsed container adds
     * nothing. nested is false only for direct children of the root.
     */
    private void flatten(TreeContainer container, boolean nested) {
        if (container.expanded) {
            int size = container.children.size();

            for (int i = 0; i < size; ++i) {
                TreeElement element;
                this.flatItems.addElement(element = container.getChild(i));
                element.nested = nested;
                if (element instanceof TreeContainer) {
                    this.flatten((TreeContainer) element, true);
                }
            }
        }
    }

    public final Vector getFlatItems() {
        this.flatItems.removeAllElements();
        this.flatten(this.root, false);
        return this.flatItems;
    }

    /**
     * Rebuilds from scratch: the root is collapsed while its children are replaced and expanded
     * again at the end. In grouped mode each group is refilled with its visible members and keeps
     * its previous expanded state. Groups are listed before the ungrouped nodes, which are those
     * with group id -1.
     */
    public final synchronized void refresh(TreeRoot treeRoot) {
        boolean showEmptyGroups = !FeatureFlags.isEnabled(130);
        Vector nodes = treeRoot.nodes;
        int nodeCount = nodes.size();
        TreeContainer container = this.root;
        container.setExpanded(false);
        container.children.removeAllElements();
        if (FeatureFlags.isEnabled(136)) {
            Vector groups = treeRoot.groups;
            int groupCount = groups.size();
            for (int i = 0; i < groupCount; i++) {
                TreeGroup group = (TreeGroup) groups.elementAt(i);
                boolean expanded = group.expanded;
                group.setExpanded(false);
                group.children.removeAllElements();
                Vector members = group.members;
                int memberCount = members.size();
                for (int j = 0; j < memberCount; j++) {
                    TreeNode node;
                    if ((node = (TreeNode) members.elementAt(j)).isVisible()) {
                        group.add(node);
                    }
                }
                group.setExpanded(expanded);
                // With flag 130 off, a group is listed even when none of its members are visible.
                if (showEmptyGroups || 0 < group.children.size()) {
                    container.add(group);
                }
            }
            // Visible nodes without a group go directly under the root.
            for (int i = 0; i < nodeCount; i++) {
                TreeNode node = (TreeNode) nodes.elementAt(i);
                if (-1 == node.getGroupId() && node.isVisible()) {
                    container.add(node);
                }
            }
        } else {
            for (int i = 0; i < nodeCount; i++) {
                TreeNode node;
                if ((node = (TreeNode) nodes.elementAt(i)).isVisible()) {
                    container.add(node);
                }
            }
        }
        container.setExpanded(true);
    }

    /**
     * Removes the node from wherever it sits, then re-adds it only if it is visible and still in
     * its root's node list. In grouped mode it goes into its group, otherwise under the root.
     * Either way it is appended at the end, so its position can change. With both flags on, a
     * missing group is added back and groups left empty are removed from the root.
     */
    public final synchronized void updateItem(TreeNode node) {
        boolean manageGroups = FeatureFlags.isEnabled(136) && FeatureFlags.isEnabled(130);
        TreeRoot treeRoot = node.getRoot();
        boolean shown = node.isVisible() && treeRoot.nodes.contains(node);
        TreeContainer container = this.root;
        // Detach the node from the root or from whichever group holds it.
        if (!container.remove(node)) {
            TreeElement element;
            // The loop condition does the work: it stops at the first child container whose remove
            // succeeds and skips plain nodes. Only one level of groups is searched.
            for (int i = container.children.size() - 1; i >= 0 && (!((element = container.getChild(i)) instanceof TreeContainer) || !((TreeContainer) element).remove(node)); i--) {
            }
        }
        if (shown) {
            TreeContainer target = null;
            if (FeatureFlags.isEnabled(136)) {
                target = node.getGroup();
                if (manageGroups && target != null) {
                    this.addGroupIfMissing(target);
                }
            }
            if (target == null) {
                target = this.root;
            }
            target.add(node);
        }
        // Groups are taken from the node's own root, not from currentRoot.
        if (manageGroups) {
            Vector groups = treeRoot.groups;
            for (int i = 0; i < groups.size(); i++) {
                TreeContainer group = (TreeGroup) groups.elementAt(i);
                if (0 == group.children.size()) {
                    this.root.remove(group);
                }
            }
        }
    }

    private void addGroupIfMissing(TreeContainer group) {
        if (!this.root.children.contains(group)) {
            this.root.add(group);
        }
    }

    /**
     * Expanding reloads the group and appends it to the root if it is absent. Collapsing removes
     * the group from the root entirely rather than hiding its members.
     */
    public final synchronized void setGroupExpanded(TreeGroup group, boolean expanded) {
        if (expanded) {
            group.reload();
            this.addGroupIfMissing(group);
        } else {
            this.root.remove(group);
        }
    }

    /**
     * Switching to a different root empties the display tree, which stays empty until refresh
     * runs; passing the same root changes nothing.
     */
    public final void setCurrentRoot(TreeRoot treeRoot) {
        if (this.currentRoot != treeRoot) {
            this.currentRoot = treeRoot;
            this.root.children.removeAllElements();
            this.flatItems.removeAllElements();
        }
    }

    public final TreeRoot getCurrentRoot() {
        return this.currentRoot;
    }

    /**
     * Never claims a key, so a ScrollableList using this controller always handles keys itself.
     */
    public boolean consumesKey(int keyCode) {
        return false;
    }

    /**
     * This method and the interface methods after it do nothing here.
     */
    public void removeItem(TreeNode node) {
    }

    public void reset() {
    }

    public void loadFromPath(String path) {
    }

    public void loadFromBytes(byte[] data) {
    }

    public void attachView(Component view) {
    }

    public void handleEvent(Action action, Target target, int value) {
    }

    /**
     * Repeats the work of the static initializer.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("do");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
