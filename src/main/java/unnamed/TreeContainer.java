/*
 * Keeps a container's child elements in one shared Vector with an expanded flag; add, remove and
 * getChild act on that vector, which TreeGroup.reload clears and refills.
 */
package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

/** A tree element holding others; its children are shown only while it is expanded. */
public abstract class TreeContainer extends TreeElement {

	public final Vector children = new Vector();
	public boolean expanded;

	static {
		CalraRel.classLoaded("dp");
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final void add(TreeElement element) {
		children.addElement(element);
	}

	public final boolean remove(TreeElement element) {
		// Removes only the first equal element and returns false if it is absent.
		return children.removeElement(element);
	}

	public final TreeElement getChild(int index) {
		return (TreeElement) children.elementAt(index);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("dp");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
