/*
 * Starts the messenger once per created instance. startApp applies the flag properties to
 * FeatureFlags, builds a TreeManager and a ContactList on it, opens the roster into the manager
 * and refreshes the list, then shows the list through ScreenInfo's canvas. A later startApp only
 * shows the same list again, and destroyApp drops it so the next start rebuilds everything.
 * ContactList reads the manager's flat items, draws each with an icon tile and its laid-out name,
 * and on fire opens or closes a group.
 */
package jimm;

import java.util.Vector;

import calrarel.CalraRel;
import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import unnamed.Component;
import unnamed.FeatureFlags;
import unnamed.GraphicsContext;
import unnamed.ImageRegion;
import unnamed.ScreenInfo;
import unnamed.ScrollableList;
import unnamed.TextLayout;
import unnamed.TileSheet;
import unnamed.TreeElement;
import unnamed.TreeGroup;
import unnamed.TreeManager;
import unnamed.TreeRoot;

/**
 * The messenger: shows as a contact tree the roster read from the URL of the property
 * Roster-URL; the properties Flag-130, Flag-136, Flag-141 ("true"/"false") set those options.
 */
public final class Jimm extends FakeMIDlet {

	/**
	 * Only these ids are read from properties; each must stay below 192, the size of FeatureFlags'
	 * array.
	 */
	private static final int[] FLAGS = { 130, 136, 141 };

	/**
	 * Null before the first start and after destroyApp; a null list is what makes startApp build
	 * everything.
	 */
	ContactList list;

	static {
		CalraRel.classLoaded("jimm.Jimm");
	}

	/** A property of the JAD, or else of the system. */
	private String property(String name) {
		String value = getAppProperty(name);
		// A JAD attribute wins over a system property of the same name; null when neither is set.
		return value != null ? value : System.getProperty(name);
	}

	protected void startApp() {
		if (list == null) {
			for (int i = 0; i < FLAGS.length; i++) {
				// A missing property keeps the FeatureFlags default; any value other than exactly
				// "true", such as "TRUE", turns the flag off.
				String value = property("Flag-" + FLAGS[i]);
				if (value != null)
					FeatureFlags.setEnabled(FLAGS[i], "true".equals(value));
			}
			TreeManager manager = new TreeManager();
			// The list is built before the roster opens, so a failed open still leaves a list to
			// show, labelled with the error.
			list = new ContactList(manager);
			try {
				TreeRoot roster = TreeRoot.open(property("Roster-URL"));
				manager.setCurrentRoot(roster);
				manager.refresh(roster);
				// The constructor read the flat items before any root was set, so they are read
				// again here.
				list.update();
			} catch (Exception e) {
				// Any failure while opening or refreshing ends up as the label text, and the list
				// keeps the items it already had.
				list.setLabel("Roster: " + e);
			}
		}
		// Runs on every start: the list becomes the current component and its canvas goes on the
		// display.
		FakeDisplay.getDisplay(this).setCurrent(ScreenInfo.setCurrent(list));
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// Only the list is dropped; the next startApp rereads flags and roster.
		list = null;
	}

	/** The contact list: the flat items of the tree, a row each with an icon and the name. */
	static final class ContactList extends ScrollableList {

		private final TreeManager manager;
		/** Icons: 0 closed group, 1 open group, 2 contact. */
		private final TileSheet icons = TileSheet.createFromPath("/icons.png");
		/**
		 * The flat items as of the last update; painting and selection index into this vector.
		 */
		private Vector items;

		ContactList(TreeManager manager) {
			super("Contacts");
			this.manager = manager;
			setController(manager);
			update();
		}

		void update() {
			items = manager.getFlatItems();
			// Hands the current selection back in after the items change, then asks for a repaint.
			setSelectedIndex(getSelectedIndex());
			invalidate();
		}

		protected int getItemCount() {
			return items.size();
		}

		private int indent(TreeElement e) {
			// Left edge of the name: a nested item is indented one extra tile; with 16-pixel tiles
			// that is 16+16+3=35 nested, 19 otherwise.
			return (e.nested ? icons.tileWidth : 0) + icons.tileWidth + 3;
		}

		private TextLayout layout(TreeElement e) {
			// A fresh layout on every call, so height and paint each lay the name out again.
			TextLayout layout = new TextLayout();
			// With a 176-pixel width, the default scrollbar of 4 and a nested item on 16-pixel
			// tiles: 176-4-2-35=135.
			layout.maxWidth = getWidth() - Component.scrollbarWidth - 2 - indent(e);
			boolean group = e instanceof TreeGroup;
			layout.appendWithEmoji(getFonts(), e.name, (byte) (group ? 2 : 1), (byte) (group ? 1 : 0), 0);
			return layout;
		}

		protected int getItemHeight(int index) {
			// Taller of icon and text plus 2, e.g. a 16-pixel icon and 14-pixel text give 18.
			return Math.max(icons.tileHeight, layout((TreeElement) items.elementAt(index)).getTotalHeight()) + 2;
		}

		protected void paintItem(GraphicsContext g, int index, int y, int width, int bottom) {
			TreeElement e = (TreeElement) items.elementAt(index);
			ImageRegion icon = icons.getTile(e instanceof TreeGroup ? (((TreeGroup) e).expanded ? 1 : 0) : 2);
			// Without a tile the row just has no icon; the icon ends 2 pixels left of the text and
			// is centred, e.g. (20+38-16)/2=21.
			if (icon != null)
				g.drawTile(icon, indent(e) - icons.tileWidth - 2, (y + bottom - icon.clipHeight) / 2);
			int x = indent(e);
			layout(e).paint(getFonts(), g, x, y + 1, width - x, bottom - y, 0);
		}

		/** Fire on a group opens or closes it. */
		protected void onSelect() {
			int index = getSelectedIndex();
			// The bound check keeps an out-of-range selection from reaching elementAt; fire on a
			// contact does nothing.
			if (index < items.size() && items.elementAt(index) instanceof TreeGroup) {
				TreeGroup group = (TreeGroup) items.elementAt(index);
				group.setExpanded(!group.expanded);
				// Rereads the flat items so the rows follow the group's new state.
				update();
			}
		}
	}

	/**
	 * Repeats the static initialiser's report for a new run.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("jimm.Jimm");
	}

	/**
	 * Nothing static to clear; the list is an instance field.
	 */
	public static void staticSuperCleaningRoutine() {
	}
}
