/*
 * Contract between a list view and the component that maintains a tree of groups and nodes. That
 * component flattens the tree for display, keeps it in sync with node changes, and may claim key
 * presses before the list handles them.
 */
package unnamed;

import java.util.Vector;

public interface TreeController {
    public boolean consumesKey(int keyCode);

    public Vector getFlatItems();

    public void updateItem(TreeNode node);

    public void setGroupExpanded(TreeGroup group, boolean expanded);

    public void refresh(TreeRoot root);

    public void setCurrentRoot(TreeRoot root);

    TreeRoot getCurrentRoot();

    public void removeItem(TreeNode node);

    public void reset();

    public void loadFromPath(String path);

    public void loadFromBytes(byte[] data);

    public void attachView(Component view);

    public void handleEvent(Action action, Target target, int value);
}
