/*
 * Keeps bookmarks and folders as one flat Vector of nodes, each tied to its folder by parent id,
 * and turns the nodes of one folder at a time into a generated list page. Key codes and menu
 * choices enter through onCode and onTypeData. These record selection and scroll through
 * onKeyAction, change the Vector, call markDirty to save the whole list through Config, and then
 * rebuild the folder with navigateTo. In mode 4 the page and menus belong to this handler; in
 * other modes each page is a new ListModel handed to the owner view. Static helpers read, import
 * and export the stored record without an instance.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class BookmarkManager extends BaseHandler
{
	/**
	 * Confirms the add, edit and move forms; onNode tells the forms apart by the page URL that the
	 * form writer set.
	 */
	private CodedCommand primaryCommand = null;
	/**
	 * Cancels a form; after a cancel, mode 2 commits and leaves, and other modes redraw the
	 * current folder.
	 */
	private CodedCommand secondaryCommand = null;
	/**
	 * Used only in mode 2, where it opens the selected item in place of a menu.
	 */
	private CodedCommand okCommand = null;
	/**
	 * Set by markDirty; commitAndRefresh repaints the session only when this is true.
	 */
	private boolean changesMade = false;
	/**
	 * Display order inside a folder is this Vector's order, because paintList walks it from first
	 * to last. shiftItem and moveToEdge reorder entries here to move items on screen.
	 */
	Vector bookmarks = new Vector();
	/**
	 * Highest id handed out so far; it is raised before each new node takes it, saved as the
	 * record's last id, and restored by loadBookmarks.
	 */
	private short autoIdValue = 0;
	private int mode = 0;
	private OptionMenu menu = null;
	/**
	 * 1 after an edit, add, move or open; 0 after a reorder or delete; -1 after a soft key.
	 * paintList restores the remembered selection and scroll only for 0 and -1.
	 */
	private byte pendingAction = 0;
	/**
	 * Lines from queueImport waiting for importQueued; null when nothing is queued.
	 */
	private static Vector pendingImports;

	static
	{
		CalraRel.classLoaded("al");
		pendingImports = null;
	}

	public BookmarkManager(BrowserContext context, BrowserView view)
	{
		// Mode 2 with no item list.
		this(context, view, null, 2);
	}

	/**
	 * Modes other than 2 build the cursor menu with buildMenu and pair it with a back command.
	 * Mode 2 instead pairs okCommand with back, so choosing a row opens it directly.
	 */
	public BookmarkManager(BrowserContext context, BrowserView view, Vector items, int mode)
	{
		super(context, view);
		this.mode = mode;
		this.menuCommand = new CodedCommand(WebClient.bookmarkLabels[1], (short)-1);
		backCommand = new CodedCommand(WebClient.bookmarkLabels[2], (short)-1);
		primaryCommand = new CodedCommand(WebClient.bookmarkLabels[21], (short)-1);
		secondaryCommand = new CodedCommand(WebClient.bookmarkLabels[2], (short)-1);

		if (mode == 4)
		{
			buildMenu();
			this.setRange(this.menuCommand, null);
		}
		else if (mode != 2)
		{
			buildMenu();
			this.setRange(this.menuCommand, this.backCommand);
		}
		else
		{
			this.okCommand = new CodedCommand(WebClient.bookmarkLabels[24], (short)-1);
			this.setRange(this.okCommand, this.backCommand);
		}

		String[] labels = WebClient.bookmarkLabels;
		// Per-item popup opened by activateSelected; its item codes are the type values that
		// onTypeData handles (6 open, 11 edit, 12 delete, 13 and 14 shift).
		this.menu = new OptionMenu(10, -120, this.session);
		this.menu.addItem(labels[31], (byte)6, null);
		this.menu.addItem(labels[8], (byte)11, null);
		this.menu.addItem(labels[13], (byte)12, null);
		this.menu.addItem(labels[9], (byte)13, null);
		this.menu.addItem(labels[10], (byte)14, null);
	}

	private final boolean isMainMode()
	{
		if (mode == 4)
		{
			return true;
		}

		return false;
	}

	/**
	 * In mode 4 the session's own menu command goes straight to the view. Pairing this handler's
	 * menu command with no second command, or with the session's back, always resolves to the
	 * session's back. Outside mode 4 the pair goes to the owner, and nothing happens when there is
	 * no owner.
	 */
	public final void setRange(CodedCommand first, CodedCommand second)
	{
		if (this.isMainMode())
		{
			if (first == this.session.menuCommand)
			{
				this.getView().setRange(first, second);
				return;
			}

			if (first == this.menuCommand && (second == null || second == this.session.backCommand))
			{
				second = this.session.backCommand;
			}

			super.setRange(first, second);
		}
		else if (this.owner != null)
		{
			this.owner.setRange(first, second);
		}
	}

	/**
	 * The menu, view and page come from this handler in mode 4 and from the owner otherwise; the
	 * five helpers below keep the two modes apart.
	 */
	private final OptionMenu getMenu()
	{
		return this.isMainMode() ? this.cursor : this.owner.cursor;
	}

	private final BrowserView getView()
	{
		return this.isMainMode() ? this.session.getView() : this.owner;
	}

	private final ListModel getPageModel()
	{
		return this.isMainMode() ? this.page : this.getView().getPageModel();
	}

	/**
	 * Outside mode 4 each rebuild needs a fresh model, which showPage then hands to the owner.
	 */
	private final ListModel getPageOrEmpty()
	{
		return this.isMainMode() ? this.page : new ListModel();
	}

	private final void showPage(ListModel page)
	{
		if (!this.isMainMode())
		{
			page.handler = this;
			this.owner.showList(page);
		}
	}

	private final void refreshPage()
	{
		if (this.isMainMode() && this.page != null)
		{
			this.page.setActive(true);
		}
	}

	/**
	 * Called before an action so the next paintList can put the cursor back where it was.
	 */
	private void onKeyAction(int code)
	{
		// Delete first steps the selection forward so the row after the removed one ends up
		// selected. Past the end it falls back to itemCount - 2, the last row left after removal;
		// for example with 5 rows and row 4 deleted, 5 >= 5 gives 3. It never drops below -1.
		if (code == 12)
		{
			ListModel page = this.getPageModel();
			++page.selected;

			if (page.selected >= page.itemCount)
			{
				page.selected = (short)(page.itemCount - 2);

				if (page.selected < -1)
				{
					page.selected = -1;
				}
			}
		}

		ListItem item = this.getSelectedItem();
		TreeNode2 node = null;

		if (item != null)
		{
			node = this.getBookmarkById(item.nodeId);
		}

		// Only the listed codes save the selected node's hash and scroll offset. Soft keys (-7,
		// -6) and -1 only mark pendingAction, so whatever was saved earlier stays.
		if (code != 11 && code != 21 && code != 22 && code != 1 && code != 53 && code != 13 && code != 14 && code != 12 && code != 15 && code != 2 && code != 3)
		{
			if (code == -7 || code == -6 || code == -1)
			{
				this.pendingAction = -1;
			}
		}
		else
		{
			if (code == 11 || code == 21 || code == 22 || code == 1 || code == 53 || code == 15)
			{
				this.pendingAction = 1;
			}
			else
			{
				this.pendingAction = 0;
			}

			if (node != null)
			{
				this.selectedHash = node.hashCode();
			}

			this.savedScroll = this.getPageModel().savedScroll;
		}
	}

	private final void flushView()
	{
		if (!this.isMainMode())
		{
			this.owner.reloadView();
		}
	}

	/**
	 * Always starts at the root and reloads from storage before writing the page.
	 */
	public final void onEvent(ListModel page)
	{
		this.goToRoot();
		this.writeFolderList(page, "/", (short)-1);
	}

	/**
	 * Reloading here drops any in-memory list in favour of the stored record.
	 */
	public final void goToRoot()
	{
		this.folderId = -1;
		this.loadBookmarks();
	}

	/**
	 * Writes the rows of the current folder into page. It restores the earlier selection and
	 * scroll, or picks a default row, and then scrolls the selected row into view.
	 */
	public final void paintList(ListModel page, PageWriter out)
	{
		page.offset = 0;
		page.setLineGap(5);
		int count = this.bookmarks.size();

		if (this.folderId != -1)
		{
			// entry leading back to the parent folder
			TreeNode2 parentLink;
			(parentLink = new TreeNode2()).label = " .. ";
			// The ".." row carries the grandparent id as its node id, so opening it navigates one
			// level up.
			parentLink.id = this.getBookmarkById(this.folderId).parentId;
			parentLink.parentId = this.folderId;
			parentLink.flags = 3;
			out.writeBookmark(parentLink);
		}

		for (int i = 0; i < count; ++i)
		{
			TreeNode2 node;
			int hash = (node = (TreeNode2)this.bookmarks.elementAt(i)).hashCode();

			if (node.parentId == this.folderId)
			{
				out.writeBookmark(node);

				// A hash match puts the cursor on the row just written (page.last). Clearing
				// selectedHash stops a second match.
				if (this.selectedHash == hash && (this.pendingAction == -1 || this.pendingAction == 0))
				{
					page.anchor = page.selected = page.last;
					this.selectedHash = 0;
				}
			}
		}

		short viewHeight = page.viewHeight;

		if (this.savedScroll != -1 && page.selected != -1 && (this.pendingAction == -1 || this.pendingAction == 0))
		{
			int itemTop = page.itemY[page.selected];
			int room = viewHeight - page.itemHeight[page.selected];
			int span = page.itemHeight[page.selected] + PageWriter.itemPadding;

			// The saved offset is reused only if the selected row would still be visible with it.
			// Example: row top 100, height 20, view 200 gives room 180; an offset of 50 passes,
			// since 50 < 120 + padding and 230 > 100.
			if (this.savedScroll < itemTop + span && this.savedScroll + room > itemTop)
			{
				page.scrollPos = page.savedScroll = this.savedScroll;
			}

			this.savedScroll = -1;
		}

		// With no anchor inside a folder, row 1 is chosen so the cursor skips the ".." row, unless
		// that row is the only one.
		if (page.anchor == -1 && this.folderId != -1)
		{
			if (page.itemCount > 1)
			{
				page.selected = 1;
				page.anchor = 1;
			}
			else
			{
				page.selected = 0;
				page.anchor = 0;
			}
		}

		if (page.anchor != -1 && (page.scrollPos > page.itemY[page.selected] || page.scrollPos + viewHeight < page.itemY[page.selected] + page.itemHeight[page.selected]))
		{
			if (page.scrollPos > page.itemY[page.selected])
			{
				this.getView().scrollBackward(page, page.itemY[page.selected]);
			}
			else if (page.scrollPos + viewHeight < page.itemY[page.selected] + page.itemHeight[page.selected])
			{
				this.getView().scrollForward(page, page.itemY[page.selected] + page.itemHeight[page.selected]);
			}

			page.scrollPos = page.savedScroll;
		}

		out.newLine();
	}

	/**
	 * Sets path and folderId before writing because paintList reads folderId. Any exception
	 * abandons the page without a message.
	 */
	private void writeFolderList(ListModel page, String path, short folderId)
	{
		this.refreshPage();
		this.path = path;
		this.folderId = folderId;
		String[] labels = WebClient.bookmarkLabels;

		try
		{
			page.setUrl("ext:bmk");
			page.viewMode = 4;
			PageWriter out;
			(out = PageWriter.open(page)).setLimit(512, 2);
			out.start();
			String title;

			if (this.mode != 2)
			{
				// Mode 2 titles the page with a different label than the other modes.
				title = (new StringBuffer()).append(labels[0]).append(" ").append(this.path).toString();
			}
			else
			{
				title = (new StringBuffer()).append(WebClient.textLabels[13]).append(" ").append(this.path).toString();
			}

			out.setTitle(AppUtil.toBytes(title));
			this.paintList(page, out);
			out.end();
			out.close();
		}
		catch (Exception e)
		{
			return;
		}
	}

	public final TreeNode2 getBookmarkById(int id)
	{
		return findInList(this.bookmarks, id);
	}

	/**
	 * Linear scan that returns the first node with the id, or null.
	 */
	private static TreeNode2 findInList(Vector list, int id)
	{
		int count = list.size();

		for (int i = 0; i < count; ++i)
		{
			TreeNode2 node;

			if ((node = (TreeNode2)list.elementAt(i)).id == id)
			{
				return node;
			}
		}

		return null;
	}

	/**
	 * Direct children only, in list order; the result is an empty array when there are none.
	 */
	private TreeNode2[] getChildrenOf(int parentId)
	{
		int count = this.bookmarks.size();
		Vector children = new Vector();

		for (int i = 0; i < count; ++i)
		{
			TreeNode2 node;

			if ((node = (TreeNode2)this.bookmarks.elementAt(i)).parentId == parentId)
			{
				children.addElement(node);
			}
		}

		TreeNode2[] result = new TreeNode2[children.size()];
		children.copyInto(result);
		return result;
	}

	/**
	 * Writes the "cl" select. Option "-1" is the root and is preselected at the root. Each folder
	 * (flag bit 1) follows, and the current folder becomes the selected option by its position.
	 */
	private void buildCatalogList(PageWriter out)
	{
		Vector options = new Vector();
		options.addElement(PageWriter.createOption(WebClient.bookmarkLabels[27], "-1", this.folderId == -1));
		int count = this.bookmarks.size();
		byte selectedIndex = 0;

		for (int i = 0; i < count; ++i)
		{
			TreeNode2 node;

			if (((node = (TreeNode2)this.bookmarks.elementAt(i)).flags & 1) == 1)
			{
				options.addElement(PageWriter.createOption(node.label, String.valueOf(node.id), false));

				if (node.id == this.folderId)
				{
					selectedIndex = (byte)(options.size() - 1);
				}
			}
		}

		byte[] key = AppUtil.toBytes("cl");
		out.addSelect(key, key, false, false, -1, -1, selectedIndex, options, BrowserContext.folderListWidth);
	}

	/**
	 * action picks the form: 0 add bookmark, 1 add folder, 2 edit bookmark, 3 edit folder, and 4
	 * adds a bookmark with hidden field "w". The page URL suffix is what onNode matches on submit,
	 * and the field keys n, v, cl, i and w are what it reads back.
	 */
	private void writeEditForm(ListModel page, int action, byte[] name, byte[] url, int id)
	{
		this.refreshPage();
		String[] labels = WebClient.bookmarkLabels;

		try
		{
			String suffix = null;
			String prefix = "ext:bmk";
			PageWriter out;
			(out = PageWriter.open(page)).setLimit(512, 2);
			out.start();
			int flagged = 0;

			switch (action)
			{
				case 0:
				case 4:
					// Action 4 is rewritten to 0 so the URL and the folder list follow the
					// add-bookmark path; only the hidden flag tells them apart.
					if (action == 4)
					{
						flagged = 1;
						action = 0;
					}

					out.setTitle(AppUtil.toBytes(labels[17]));
					out.writeText(labels[19]);
					suffix = "-add-bookmark";
					break;

				case 1:
					out.setTitle(AppUtil.toBytes(labels[6]));
					out.writeText(labels[6]);
					suffix = "-add-catalog";
					break;

				case 2:
					out.setTitle(AppUtil.toBytes(labels[22]));
					out.writeText(labels[19]);
					suffix = "-mod-bookmark";
					break;

				case 3:
					out.setTitle(AppUtil.toBytes(labels[23]));
					out.writeText(labels[6]);
					suffix = "-mod-catalog";
			}

			page.setUrl((new StringBuffer()).append(prefix).append(suffix).toString());
			page.viewMode = 4;
			page.setLineGap(7);
			out.newLine();
			byte[] nameKey = AppUtil.toBytes("n");
			out.addInput(nameKey, name, nameKey, 1, -1, 1024, 0, -1, -1, false);

			// Bookmark forms also get a URL field; only a new bookmark gets the folder select,
			// because an edit keeps its folder.
			if (action == 0 || action == 2)
			{
				out.writeText(labels[20]);
				out.newLine();
				byte[] urlKey = AppUtil.toBytes("v");
				out.addInput(urlKey, url, urlKey, 1, -1, 1024, 0, -1, -1, false);

				if (action == 0)
				{
					out.newLine();
					out.writeText(labels[18]);
					out.newLine();
					this.buildCatalogList(out);
				}
			}

			// Edit forms carry the node id so the submit can find the node again.
			if (action == 2 || action == 3)
			{
				byte[] idKey = AppUtil.toBytes("i");
				out.addHidden(idKey, AppUtil.toBytes(String.valueOf(id)), -1, idKey);
			}

			if (flagged != 0)
			{
				byte[] flagKey = AppUtil.toBytes("w");
				out.addHidden(flagKey, AppUtil.toBytes("1"), -1, flagKey);
			}

			out.end();
			out.close();
		}
		catch (Exception e)
		{
			return;
		}
	}

	public final void reloadRoot()
	{
		this.navigateTo((short)-1);
	}

	private void reloadCurrent()
	{
		this.navigateTo(this.folderId);
	}

	/**
	 * Rebuilds the path text and the page for folderId, shows it, and sets the commands that fit
	 * the mode.
	 */
	private void navigateTo(short folderId)
	{
		this.folderId = folderId;
		short currentId = this.folderId;
		String path = "/";
		Stack names = new Stack();
		TreeNode2 node;

		// Labels are pushed from the folder up to the root and popped root first. Example: folder
		// C inside B gives stack C then B, and pops to "/B/C/". The walk stops early if a parent
		// id does not resolve.
		while (currentId != -1 && (node = this.getBookmarkById(currentId)) != null)
		{
			names.push(node.label);
			currentId = node.parentId;
		}

		while (names.size() != 0)
		{
			String name = (String)names.pop();
			path = (new StringBuffer()).append(path).append(name).append("/").toString();
		}

		this.path = path;
		ListModel page = this.getPageOrEmpty();
		this.writeFolderList(page, this.path, this.folderId);
		this.showPage(page);

		if (this.isMainMode())
		{
			this.setRange(this.menuCommand, null);
		}
		else if (this.mode != 2)
		{
			this.setRange(this.menuCommand, this.backCommand);
		}
		else
		{
			this.setRange(this.okCommand, this.backCommand);
		}

		this.getView().repaint();
	}

	/**
	 * Puts the cursor on the first text field so a new form opens ready for input; a null page
	 * does nothing.
	 */
	private static void selectMatchingItem(ListModel page)
	{
		for (int i = 0; page != null && i < page.itemCount; ++i)
		{
			if (AppUtil.isTextField(page.itemCodes[i], page.itemTypes[i]))
			{
				page.anchor = page.selected = (short)i;
				return;
			}
		}
	}

	/**
	 * Name and url prefill the form only when both are given; -1 means no hidden id, which add
	 * forms do not use.
	 */
	public final void submitRequest(int action, String name, String url)
	{
		byte[] nameBytes = null;
		byte[] urlBytes = null;

		if (name != null && url != null)
		{
			try
			{
				nameBytes = AppUtil.toBytes(name);
				urlBytes = AppUtil.toBytes(url);
			}
			catch (Exception e)
			{
				;
			}
		}

		ListModel page = this.getPageOrEmpty();
		this.writeEditForm(page, action, nameBytes, urlBytes, -1);
		this.showPage(page);
		this.setRange(this.primaryCommand, this.secondaryCommand);
		selectMatchingItem(page);
	}

	/**
	 * Walks up from nodeId and returns true when ancestorId turns up as a parent before the root.
	 * The node itself does not count. Every id on the chain must resolve to a node. Example: node
	 * 9 with parent 7, whose parent is 5, gives true for ancestor 5.
	 */
	private final boolean isAncestor(int ancestorId, int nodeId)
	{
		boolean found = false;

		TreeNode2 node;

		while ((node = this.getBookmarkById(nodeId)).parentId != -1)
		{
			if (node.parentId == ancestorId)
			{
				found = true;
				break;
			}

			nodeId = node.parentId;
		}

		return found;
	}

	/**
	 * Maps the selected row through entryIndex to its entry; null when no row is selected.
	 */
	public final ListItem getSelectedItem()
	{
		ListModel page;
		short selected;

		if ((selected = (page = this.getPageModel()).selected) < 0)
		{
			return null;
		}
		else
		{
			return (ListItem)page.entries.elementAt(page.entryIndex[selected]);
		}
	}

	/**
	 * Draws one row: the icon in a 13-pixel column, then the name from left + 15, cut to the width
	 * with "..". The highlight band covers only the text column.
	 */
	public static final void paintItem(FrameRenderer painter, ListModel page, int index, BrowserContext context)
	{
		ListItem item = (ListItem)page.entries.elementAt(page.entryIndex[index]);
		boolean isSelected = index == page.selected;

		short left = page.itemX[index];
		int top = page.itemY[index];
		int height = page.itemHeight[index];
		// Centres the 15-pixel-high icon; a 25-pixel row gives top + 5.
		int iconY = top + (height - 15 >> 1);
		int fit;

		if (isSelected)
		{
			painter.save();
			painter.setColor(context.colors[12]);
			painter.fillRect(left + 13 + 2, top, page.itemWidth[index] - 13 - 2, height);
			painter.restore();
		}

		Image icon = null;

		// Folder rows (kind 1) use image 23 when their attributes carry flag 2, and image 22
		// otherwise; bookmark rows (kind 0) use image 24.
		if (item.kind == 1)
		{
			if (AppUtil.hasFlag(item.attrs[0], 2))
			{
				icon = context.getImage(23);
			}
			else if ((icon = context.getImage(22)) == null)
			{
				;
			}
		}
		else if (item.kind == 0)
		{
			icon = context.getImage(24);
		}

		if (icon != null)
		{
			// Anchor 20 is TOP | LEFT in MIDP Graphics.
			painter.drawImage(icon, left, iconY, 20);
		}

		painter.setColor(context.colors[isSelected ? 11 : 12]);
		String text;

		if ((fit = AppUtil.fitLength(item.name, page.itemWidth[index] - 13 - 2, page.fontStyle)) != item.name.length())
		{
			text = AppUtil.truncate(item.name.substring(0, fit), "..");
		}
		else
		{
			text = item.name;
		}

		painter.setFont(AppUtil.fontFor(page.fontStyle));
		painter.drawText(text, left + 13 + 2, top, page.itemWidth[index] - 13 - 2, height, 1, 2, true);
	}

	/**
	 * Dispatches on command identity. Commands this handler did not create go to the view.
	 */
	public final void onNode(CodedCommand command)
	{
		if (command == null)
		{
			return;
		}
		else if (command == this.menuCommand)
		{
			this.getMenu().open(this.getView());
			this.getView().repaint();
			return;
		}
		else if (command == this.backCommand)
		{
			// Back closes an open menu first; otherwise it goes up one folder, or at the root
			// commits and returns to the session.
			if (this.getMenu() != null && this.getMenu().state == 1)
			{
				this.getMenu().close();
				this.getView().repaint();
				return;
			}
			else
			{
				if (this.folderId != -1)
				{
					this.navigateTo(this.getBookmarkById(this.folderId).parentId);
				}
				else
				{
					this.commitAndRefresh();
					this.session.refresh();
				}

				return;
			}
		}
		else if (command == this.primaryCommand)
		{
			// Submitting a form: its fields are parsed from the current page and the branch is
			// chosen by the page URL.
			ListModel page;
			Hashtable form = AppUtil.parseForm(page = this.getPageModel());
			TreeNode2 node = new TreeNode2();

			if (page.url.equals("ext:bmk-add-bookmark"))
			{
				String name = (String)form.get("n");
				String url = (String)form.get("v");
				Object flagValue = form.get("w");
				// If "cl" is missing or not a number, the parent stays -1, the root.
				int parentId = -1;

				try
				{
					parentId = Integer.parseInt((String)form.get("cl"));
				}
				catch (Exception e)
				{
					;
				}

				if (name == null || name.length() == 0 || url == null || url.length() == 0)
				{
					this.session.showError(WebClient.bookmarkLabels[29]);
					return;
				}

				node.label = AppUtil.clean(name);
				node.url = AppUtil.clean(url);
				node.flags = 4;

				if (flagValue != null)
				{
					node.flags |= 16;
				}

				// The id is taken before the duplicate check, so a confirmed replacement keeps
				// this new id.
				++this.autoIdValue;
				node.id = this.autoIdValue;
				node.parentId = (short)parentId;

				TreeNode2 duplicate;

				// An existing non-folder with the same label in the target folder turns the add
				// into a replace question, type 33 with the pair {existing, new}.
				if ((duplicate = this.findDuplicate(node, node.parentId)) != null)
				{
					TreeNode2[] pair;
					(pair = new TreeNode2[2])[0] = duplicate;
					pair[1] = node;
					this.onTypeData((byte)33, pair);
					this.session.refresh();
					return;
				}

				this.addBookmark(node);
			}
			else if (page.url.equals("ext:bmk-add-catalog"))
			{
				String name;

				if ((name = (String)form.get("n")) == null || name.length() == 0)
				{
					this.session.showError(WebClient.bookmarkLabels[29]);
					return;
				}

				node.label = AppUtil.clean(name);
				node.url = "";
				// Flags 5 is the folder bit 1 plus 4; bookmarks get 4 alone.
				node.flags = 5;
				++this.autoIdValue;
				node.id = this.autoIdValue;
				node.parentId = this.folderId;
				this.addBookmark(node);
			}
			else if (page.url.equals("ext:bmk-mod-bookmark"))
			{
				String name = (String)form.get("n");
				String url = (String)form.get("v");

				if (name == null || name.length() == 0 || url == null || url.length() == 0)
				{
					this.session.showError(WebClient.bookmarkLabels[29]);
					return;
				}

				TreeNode2 existing;
				(existing = this.getBookmarkById(Integer.parseInt((String)form.get("i")))).label = name;
				existing.url = url;
				this.markDirty();
			}
			else if (page.url.equals("ext:bmk-mod-catalog"))
			{
				String name;

				if ((name = (String)form.get("n")) == null || name.length() == 0)
				{
					this.session.showError(WebClient.bookmarkLabels[29]);
					return;
				}

				this.getBookmarkById(Integer.parseInt((String)form.get("i"))).label = name;
				this.markDirty();
			}
			else if (page.url.equals("ext:bmk-list-catalog"))
			{
				String idText = (String)form.get("id");
				Object catalogValue;

				if ((catalogValue = form.get("catalog")) != null)
				{
					String catalogText = (String)catalogValue;
					int movedId = AppUtil.parseInt(idText);
					int targetId = AppUtil.parseInt(catalogText);
					TreeNode2 moved = this.getBookmarkById(movedId);
					TreeNode2 duplicate;

					// A same-named item in the target folder leads to confirmation type 34. If
					// that item is the moved node itself, nothing moves and the code falls through
					// to the reload below.
					if ((duplicate = this.findDuplicate(moved, targetId)) != null && moved != duplicate)
					{
						TreeNode2[] pair;
						(pair = new TreeNode2[2])[0] = duplicate;
						pair[1] = moved;
						this.onTypeData((byte)34, pair);
						this.session.refresh();
						return;
					}

					if (duplicate == null)
					{
						this.moveBookmark(movedId, targetId);
						this.navigateTo((short)targetId);
						return;
					}
				}
				else
				{
					// With no folder chosen the form is treated as cancelled.
					this.onNode(this.secondaryCommand);
				}
			}

			// Mode 2 finishes by committing and returning to the session; other modes redraw the
			// current folder.
			if (this.mode != 2)
			{
				this.reloadCurrent();
			}
			else
			{
				this.commitAndRefresh();
				this.session.refresh();
			}

			return;
		}
		else if (command == this.secondaryCommand)
		{
			if (this.mode != 2)
			{
				this.reloadCurrent();
			}
			else
			{
				this.commitAndRefresh();
				this.session.refresh();
			}

			return;
		}
		else if (command == this.okCommand)
		{
			this.openSelected(false);
			return;
		}
		else
		{
			if (command != null)
			{
				this.getView().onNode(command);
			}

			return;
		}
	}

	/**
	 * Lets the owner view reload, and repaints the session only if the list changed.
	 */
	private final void commitAndRefresh()
	{
		this.flushView();

		if (this.changesMade)
		{
			this.session.repaint();
		}
	}

	public final void onType(byte type)
	{
		this.onTypeData(type, null);
	}

	/**
	 * Type codes from the menus and from confirmation callbacks. Whenever askConfirmation returns
	 * true, the action stops; it runs only on a false return.
	 */
	public final void onTypeData(byte type, Object data)
	{
		// Delete (12) and move-over (34) call onKeyAction themselves once the change is decided.
		if (type != 12 && type != 34)
		{
			this.onKeyAction(type);
		}

		switch (type)
		{
			case 1:
				this.onCode(8);
				return;

			case 2:
				if (this.getPageModel().selected >= 0)
				{
					this.moveToEdge(-1);
					this.reloadCurrent();
				}

				return;

			case 3:
				if (this.getPageModel().selected >= 0)
				{
					this.moveToEdge(1);
					this.reloadCurrent();
				}

				return;

			case 4:
				if (this.getView().askConfirmation((byte)-120, type, null))
				{
					return;
				}
				else
				{
					// Runs backwards so each removal leaves the indexes still to visit unchanged;
					// read-only nodes (flag 8) survive.
					for (int i = this.bookmarks.size() - 1; i >= 0; --i)
					{
						if (!isReadOnly((TreeNode2)this.bookmarks.elementAt(i)))
						{
							this.bookmarks.removeElementAt(i);
						}
					}

					this.markDirty();
					this.navigateTo((short)-1);
					return;
				}

			case 5:
				this.commitAndRefresh();
				this.session.navigate("u:bsc");
				return;

			case 6:
				if (this.getPageModel().selected >= 0)
				{
					this.openSelected(true);
				}

				return;

			case 7:
				this.session.handleCommand((byte)12);
				return;

			case 11:
				if (this.getPageModel().selected >= 0)
				{
					try
					{
						ListItem item;

						if ((item = this.getSelectedItem()) == null || AppUtil.hasFlag(item.attrs[0], 2))
						{
							return;
						}

						// Item kind 0 (bookmark) maps to form 2 and kind 1 (folder) to form 3.
						// Rows with attribute flag 2, read-only nodes and nodes with flag 2 are
						// not edited.
						int action = item.kind + 2;
						byte[] nameBytes = AppUtil.toBytes(item.name);
						byte[] urlBytes = item.data;
						ListModel page = this.getPageOrEmpty();
						TreeNode2 node;

						if ((node = this.getBookmarkById(item.nodeId)) == null || isReadOnly(node) || AppUtil.hasFlag(node.flags, 2))
						{
							return;
						}

						this.writeEditForm(page, action, nameBytes, urlBytes, item.nodeId);
						this.showPage(page);
						this.setRange(this.primaryCommand, this.secondaryCommand);
						selectMatchingItem(page);
					}
					catch (Exception e)
					{
						;
					}
				}

				return;

			case 12:
				if (this.getPageModel().selected >= 0)
				{
					if (this.getView().askConfirmation((byte)-120, type, null))
					{
						return;
					}

					ListItem selectedItem;

					if ((selectedItem = this.getSelectedItem()) != null && !AppUtil.hasFlag(selectedItem.attrs[0], 2))
					{
						// Removes the node and its subtree; afterwards onKeyAction(12) moves the
						// selection to the next row before the redraw.
						this.deleteBookmark(selectedItem.nodeId);
						this.markDirty();
					}

					this.onKeyAction(type);
					this.reloadCurrent();
				}

				return;

			case 13:
				if (this.getPageModel().selected >= 0)
				{
					this.shiftItem(-1);
					this.reloadCurrent();
				}

				return;

			case 14:
				if (this.getPageModel().selected >= 0)
				{
					this.shiftItem(1);
					this.reloadCurrent();
				}

				return;

			// Builds the move page: one "catalog" option per target folder, with root "-1" checked
			// first, and the moved id hidden under "id".
			case 15:
				if (this.getPageModel().selected >= 0)
				{
					try
					{
						ListItem item;
						int nodeId = (item = this.getSelectedItem()).nodeId;
						TreeNode2 node;

						if ((node = this.getBookmarkById(item.nodeId)) == null || isReadOnly(node) || AppUtil.hasFlag(node.flags, 2))
						{
							return;
						}

						ListModel page = this.getPageOrEmpty();
						this.refreshPage();
						String[] labels = WebClient.bookmarkLabels;

						try
						{
							String prefix = "ext:bmk";
							String suffix = "-list-catalog";
							PageWriter out;
							(out = PageWriter.open(page)).setLimit(512, 0);
							out.start();
							out.setTitle(AppUtil.toBytes(labels[26]));
							page.setUrl((new StringBuffer()).append(prefix).append(suffix).toString());
							page.viewMode = 4;
							page.offset = 0;
							page.setLineGap(5);
							int count = this.bookmarks.size();
							byte[] catalogKey = AppUtil.toBytes("catalog");
							out.addCheckable(catalogKey, AppUtil.toBytes("-1"), -1, true, 3, catalogKey, false, false);
							out.drawImage(AppUtil.toBytes("ext:li:22"), 13, 15, false, -1, null);
							out.writeText(labels[27]);
							out.newLine();
							TreeNode2 moving = this.getBookmarkById(nodeId);

							// offer every folder except the item itself and, for a folder, its own subfolders
							for (int i = 0; i < count; ++i)
							{
								TreeNode2 folder;

								// The item itself and, when a folder is moved, its own descendants
								// are left out, so a folder cannot be placed inside its own
								// subtree.
								if ((folder = (TreeNode2)this.bookmarks.elementAt(i)).id != nodeId && (folder.flags & 1) == 1 && ((moving.flags & 1) != 1 || !this.isAncestor(nodeId, folder.id)))
								{
									out.addCheckable(catalogKey, AppUtil.toBytes(String.valueOf(folder.id)), -1, false, 3, catalogKey, false, false);
									out.drawImage(AppUtil.toBytes("ext:li:22"), 13, 15, false, -1, null);
									out.writeText(folder.label, -1);
									out.newLine();
								}
							}

							byte[] idKey = AppUtil.toBytes("id");
							out.addHidden(idKey, AppUtil.toBytes(String.valueOf(nodeId)), -1, idKey);
							out.writeImage("ext:li:22", this.session.getImage(22));
							out.end();
							out.close();
						}
						catch (Exception e)
						{
							;
						}

						this.showPage(page);
						this.setRange(this.primaryCommand, this.secondaryCommand);
						selectMatchingItem(page);
					}
					catch (Exception e)
					{
						;
					}
				}

				return;

			case 21:
				this.submitRequest(0, null, null);
				return;

			case 22:
				this.submitRequest(1, null, null);
				return;

			case 31:
				this.session.handleCommand((byte)11);
				return;

			case 32:
				this.session.handleCommand((byte)12);
				return;

			case 33:
				if (this.getView().askConfirmation((byte)-120, type, data))
				{
					return;
				}

				// data is the pair from the add branch; the new node goes to the end of the list,
				// so it is shown last in its folder.
				TreeNode2[] replacePair = (TreeNode2[])data;
				TreeNode2 replaced = replacePair[0];
				TreeNode2 replacement = replacePair[1];
				this.bookmarks.removeElement(replaced);
				this.addBookmark(replacement);

				if (this.mode != 2)
				{
					this.reloadCurrent();
				}
				else
				{
					this.commitAndRefresh();
					this.session.refresh();
				}

				return;

			case 34:
				if (this.getView().askConfirmation((byte)-120, type, data))
				{
					return;
				}

				this.onKeyAction(-1);
				// data is {existing, moved}: the moved node takes the existing node's folder, the
				// existing node is removed, and that folder is then shown.
				TreeNode2[] movePair = (TreeNode2[])data;
				TreeNode2 existingNode = movePair[0];
				TreeNode2 movedNode = movePair[1];
				this.moveBookmark(movedNode.id, existingNode.parentId);
				this.bookmarks.removeElement(existingNode);

				if (this.mode != 2)
				{
					this.navigateTo(movedNode.parentId);
				}
				else
				{
					this.commitAndRefresh();
					this.session.refresh();
				}

				return;

			default:
				return;
		}
	}

	/**
	 * Each mutating helper saves through markDirty straight away; there is no batched save.
	 */
	private void addBookmark(TreeNode2 node)
	{
		this.bookmarks.addElement(node);
		this.markDirty();
	}

	private void moveBookmark(int id, int parentId)
	{
		this.getBookmarkById(id).parentId = (short)parentId;
		this.markDirty();
	}

	/**
	 * Removes the children before the node itself. Read-only nodes and nodes with flag 2 are kept,
	 * together with their subtrees. It does not save; the caller calls markDirty.
	 */
	private final void deleteBookmark(int id)
	{
		TreeNode2 node;

		if ((node = this.getBookmarkById(id)) != null && !isReadOnly(node) && !AppUtil.hasFlag(node.flags, 2))
		{
			TreeNode2[] children;

			if ((children = this.getChildrenOf(id)).length > 0)
			{
				for (int i = 0; i < children.length; ++i)
				{
					this.deleteBookmark(children[i].id);
				}
			}

			this.bookmarks.removeElement(node);
		}
		else
		{
			return;
		}
	}

	/**
	 * Flag 8 makes a node exempt from edit, delete, move, reorder, clear-all and export; a null
	 * node does not count as read-only.
	 */
	private static final boolean isReadOnly(TreeNode2 node)
	{
		if (node == null)
		{
			return false;
		}
		else
		{
			return AppUtil.hasFlag(node.flags, 8);
		}
	}

	/**
	 * Swaps the node with the nearest entry in direction step that shares its folder and is not
	 * read-only; at either end of the Vector nothing changes. Example: [A, X, B] where A and B
	 * share a folder and X does not; shifting B by -1 skips X and gives [B, X, A].
	 */
	private void shiftItem(int step)
	{
		ListItem item = this.getSelectedItem();
		TreeNode2 current;

		if ((current = this.getBookmarkById(item.nodeId)) == null)
		{
			return;
		}

		if (isReadOnly(current))
		{
			return;
		}

		int position = this.bookmarks.indexOf(current);
		int original = position;
		position += step;
		int count = this.bookmarks.size();

		// swap with the next sibling in the same folder
		while (position >= 0 && position < count)
		{
			TreeNode2 other;

			if ((other = (TreeNode2)this.bookmarks.elementAt(position)).parentId == current.parentId && other != current && !isReadOnly(other))
			{
				this.bookmarks.setElementAt(other, original);
				this.bookmarks.setElementAt(current, position);
				this.markDirty();
				break;
			}

			position += step;
		}
	}

	/**
	 * Moves the node to the very front or back of the whole Vector, which makes it first or last
	 * in its folder.
	 */
	private void moveToEdge(int direction)
	{
		ListItem item = this.getSelectedItem();
		TreeNode2 current;

		if ((current = this.getBookmarkById(item.nodeId)) == null)
		{
			return;
		}

		if (isReadOnly(current))
		{
			return;
		}

		this.bookmarks.removeElement(current);

		if (direction == -1)
		{
			this.bookmarks.insertElementAt(current, 0);
		}
		else if (direction == 1)
		{
			this.bookmarks.insertElementAt(current, this.bookmarks.size());
		}

		this.markDirty();
	}

	public final void onCode(int code)
	{
		OptionMenu activeMenu;

		// An open menu gets the key first, checked in order: this mode's cursor menu, the per-item
		// menu, then the view's menu.
		if ((activeMenu = this.getMenu()) != null && activeMenu.state == 1)
		{
			activeMenu.onKey(code);
			return;
		}
		else if (this.menu != null && this.menu.state == 1)
		{
			this.menu.onKey(code);
			return;
		}
		else if (this.getView().menu != null && this.getView().menu.state == 1)
		{
			this.getView().menu.onKey(code);
			return;
		}
		else
		{
			boolean passOn = false;

			switch (code)
			{
				// Outside mode 4 this key is swallowed. In mode 4 it deletes the selected list row
				// (code -120); for anything else it goes to the view.
				case -8:
					boolean handled;

					if (!this.isMainMode())
					{
						handled = true;
					}
					else
					{
						ListModel page;
						short selected;

						if ((selected = (page = this.getPageModel()).selected) < 0)
						{
							handled = false;
						}
						else if (page.itemCodes[selected] != -120)
						{
							handled = false;
						}
						else
						{
							this.onTypeData((byte)12, null);
							handled = true;
						}
					}

					passOn = !handled;
					this.getView().repaint();
					break;

				// When the soft key runs this handler's own form command, pendingAction becomes -1
				// first so the form's submit does not replay a stale selection.
				case -7:
					CodedCommand rightCommand;

					if ((rightCommand = this.getView().getSecondaryCommand()) == this.secondaryCommand)
					{
						this.onKeyAction(-1);
					}

					this.onNode(rightCommand);
					break;

				case -6:

					CodedCommand leftCommand;

					if ((leftCommand = this.getView().getPrimaryCommand()) == this.primaryCommand)
					{
						this.onKeyAction(-1);
					}

					this.onNode(leftCommand);
					break;

				// 53 is KEY_NUM5 in MIDP; when nothing is opened, the key goes on to the view.
				case 8:
				case 53:

					passOn = !this.openSelected(false);
					break;

				case 48:
					if (this.isMainMode())
					{
						BrowserView view = this.getView();
						this.getPageModel();
						view.resetView();
					}

					break;

				// KEY_NUM1 opens the per-item menu.
				case 49:
					this.activateSelected();
					break;

				default:
					passOn = true;
			}

			if (passOn)
			{
				this.getView().dispatchKey(code);
			}

			return;
		}
	}

	/**
	 * Returns true once the selected list row is handled, so onCode does not forward the key.
	 */
	private boolean openSelected(boolean alternate)
	{
		ListModel page;
		short selected;

		if ((selected = (page = this.getPageModel()).selected) < 0)
		{
			return false;
		}
		else if (page.itemCodes[selected] != -120)
		{
			return false;
		}
		else if (!this.getView().canActivate(page, -1, -1))
		{
			return false;
		}
		else
		{
			byte itemType = page.itemTypes[selected];
			ListItem item = (ListItem)page.entries.elementAt(page.entryIndex[selected]);

			if (itemType == 1)
			{
				// The ".." row (flags 2 and 1) sets pendingAction to -1 so the parent folder
				// restores its cursor; entering another folder sets 1.
				if (AppUtil.hasFlag(item.attrs[0], 2) && AppUtil.hasFlag(item.attrs[0], 1))
				{
					this.onKeyAction(-1);
				}
				else if (AppUtil.hasFlag(item.attrs[0], 1))
				{
					this.onKeyAction(1);
				}

				this.navigateTo((short)item.nodeId);
			}
			else if (itemType == 0)
			{
				this.onKeyAction(53);
				short nodeId = (short)item.nodeId;
				TreeNode2 node;
				// Flag 16 picks target 1 instead of -1 for the link. Outside mode 4 a bookmark is
				// opened only when Config.autoOpen is set and its URL is not empty.
				int target = AppUtil.hasFlag((node = this.getBookmarkById(nodeId)).flags, 16) ? 1 : -1;

				if (this.mode == 4)
				{
					if (alternate)
					{
						this.session.openLink((byte)0, node.url, (byte)target, (byte)1);
					}
					else
					{
						this.session.openLink(node.url, null, (byte)target);
					}
				}
				else if (node.url != null && node.url.length() > 0 && Config.autoOpen)
				{
					this.session.openLink(node.url, null, 1);
				}

				this.flushView();
				this.session.refresh();
			}

			return true;
		}
	}

	/**
	 * Saves the whole list on every change, along with the last id.
	 */
	private void markDirty()
	{
		this.changesMade = true;
		saveBookmarks(this.bookmarks, this.autoIdValue);
	}

	/**
	 * On failure it asks the controller to reclaim space and tries once more; if that also fails,
	 * an error label is shown and the in-memory list stays changed.
	 */
	public static void saveBookmarks(Vector list, int lastId)
	{
		if (!writeBookmarks(list, lastId))
		{
			// make room and try once more
			WebClient.controller.reclaimSpace(122880);
			if (!writeBookmarks(list, lastId))
			{
				WebClient.controller.showError(WebClient.textLabels[13]);
			}
		}
	}

	// Stored as: count, last id, then id, parent id, flags, label and url of each node.
	private static boolean writeBookmarks(Vector list, int lastId)
	{
		// saved turns true only after Config.saveBookmarkData returns; any Throwable, for example
		// from writeUTF on a null label, gives false. ids go into 16-bit shorts.
		boolean saved = false;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(byteStream);
		int count = list.size();

		try
		{
			output.writeInt(count);
			output.writeShort(lastId);

			for (int i = 0; i < count; ++i)
			{
				TreeNode2 node = (TreeNode2)list.elementAt(i);
				output.writeShort(node.id);
				output.writeShort(node.parentId);
				output.writeByte(node.flags);
				output.writeUTF(node.label);
				output.writeUTF(node.url);
			}

			Config.saveBookmarkData(byteStream.toByteArray());
			saved = true;
		}
		catch (Throwable e)
		{
			try
			{
				output.close();
				byteStream.close();
				return saved;
			}
			catch (Exception closeError)
			{
				return saved;
			}
		}

		try
		{
			output.close();
			byteStream.close();
		}
		catch (Exception e)
		{
			;
		}

		return saved;
	}

	public final void reloadBookmarks()
	{
		this.loadBookmarks();
	}

	/**
	 * Replaces the list contents from storage and restores the id counter.
	 */
	private void loadBookmarks()
	{
		this.autoIdValue = readBookmarks(this.bookmarks);
	}

	private static short readBookmarks(Vector list)
	{
		byte[] data;

		// With no stored data the list is left as it is and the counter becomes 0.
		if ((data = Config.loadBookmarkData()) == null)
		{
			return 0;
		}

		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream input = new DataInputStream(byteStream);
		short lastId = 0;

		try
		{
			int count = input.readInt();
			lastId = input.readShort();
			// Cleared only after the header is read. A truncated record keeps the nodes read
			// before the break and still returns the header's last id.
			list.removeAllElements();

			for (int i = 0; i < count; ++i)
			{
				TreeNode2 node;
				(node = new TreeNode2()).id = input.readShort();
				node.parentId = input.readShort();
				node.flags = input.readByte();
				node.label = input.readUTF();
				node.url = input.readUTF();
				list.addElement(node);
			}
		}
		catch (Exception e)
		{
			try
			{
				input.close();
				byteStream.close();
			}
			catch (Exception closeError)
			{
				;
			}

			return lastId;
		}
		catch (Throwable e)
		{
			try
			{
				input.close();
				byteStream.close();
			}
			catch (Exception closeError)
			{
				;
			}

			return lastId;
		}

		try
		{
			input.close();
			byteStream.close();
		}
		catch (Exception e)
		{
			;
		}

		return lastId;
	}

	/**
	 * Top-level items for edit, delete, shift and the final code 7, plus a submenu (code 0)
	 * holding add bookmark, add folder, move to front, move to back, move to folder and clear all.
	 */
	private void buildMenu()
	{
		String[] labels = WebClient.bookmarkLabels;
		this.cursor = new OptionMenu(10, -120, this.session);
		this.cursor.addItem(labels[8], (byte)11, null);
		this.cursor.addItem(labels[13], (byte)12, null);
		this.cursor.addItem(labels[9], (byte)13, null);
		this.cursor.addItem(labels[10], (byte)14, null);
		TreeNode2 subMenu = this.cursor.addItem(labels[7], (byte)0, null);
		this.cursor.addItem(labels[5], (byte)21, subMenu);
		this.cursor.addItem(labels[6], (byte)22, subMenu);
		this.cursor.addItem(labels[33], (byte)2, subMenu);
		this.cursor.addItem(labels[34], (byte)3, subMenu);
		this.cursor.addItem(labels[11], (byte)15, subMenu);
		this.cursor.addItem(labels[14], (byte)4, subMenu);
		this.cursor.addItem(labels[2], (byte)7, null);
	}

	/**
	 * Queued lines are parsed later by importQueued.
	 */
	public static void queueImport(String line)
	{
		if (pendingImports == null)
		{
			pendingImports = new Vector();
		}

		pendingImports.addElement(line);
	}

	// Each line is "name|parent|url|flag"; pass 0 takes only folders so that pass 1 can resolve parents by name.
	private static short parseImportLines(String[] lines, Hashtable folderIds, Vector target, short lastId, int pass)
	{
		// Missing trailing fields make the array access throw; the catch leaves them null, so a
		// line without a URL becomes a folder. Each consumed line is set to null, so pass 1 skips
		// it. Parents resolve only through folders already in folderIds: a folder listed after its
		// subfolder is not found, and of two folders with the same name the later one wins.
		// Example: a line "News" and a line "Site|News|u|1" give News id 1 in pass 0, then Site id
		// 2 under 1 with flag 16.
		for (int i = 0; i < lines.length; ++i)
		{
			String line = lines[i];
			String[] parts;

			if ((pass != 1 || line != null) && (parts = AppUtil.split(line, "|")) != null && parts.length != 0)
			{
				String name = null;
				String parentName = null;
				String url = null;
				String flag = null;

				try
				{
					name = parts[0];
					parentName = parts[1];
					url = parts[2];

					if (pass == 0 && AppUtil.hasText(url))
					{
						continue;
					}

					flag = parts[3];
				}
				catch (Exception e)
				{
					;
				}

				TreeNode2 node = new TreeNode2();
				lastId++;
				node.id = lastId;
				node.label = AppUtil.clean(name);

				if (AppUtil.hasText(url))
				{
					node.url = AppUtil.clean(url);
					node.flags = 4;
				}
				else
				{
					node.url = "";
					node.flags = 5;
					folderIds.put(node.label, new Integer(node.id));
				}

				Object parentId;

				if (AppUtil.hasText(parentName) && (parentId = folderIds.get(parentName)) != null)
				{
					node.parentId = ((Integer)parentId).shortValue();
				}

				if ("1".equals(flag))
				{
					node.flags |= 16;
				}

				target.addElement(node);
				lines[i] = null;
			}
		}

		return lastId;
	}

	/**
	 * Appends two fixed entries with ids 0 and 1 and flags 0, and returns 2 as the next last id.
	 */
	public static final short addDefaultBookmarks(Vector list, short lastId)
	{
		TreeNode2 forum = new TreeNode2();
		String forumName = "Official Forum";
		String forumUrl = "http://forum.browser.example/";
		forum.label = AppUtil.clean(forumName);
		forum.url = AppUtil.clean(forumUrl);
		forum.flags = 0;
		forum.id = 0;
		list.addElement(forum);
		TreeNode2 website = new TreeNode2();
		String websiteName = "Offcial Website";
		String websiteUrl = "http://www.browser.example/";
		website.label = AppUtil.clean(websiteName);
		website.url = AppUtil.clean(websiteUrl);
		website.flags = 0;
		website.id = 1;
		list.addElement(website);
		return 2;
	}

	public static boolean importQueued()
	{
		boolean imported = false;

		try
		{
			// The queue is copied and dropped before parsing, so a failure does not replay it. Ids
			// start at 1, and pass 0's last id seeds pass 1. The stored list becomes the imported
			// nodes only, not merged with the old ones.
			if (pendingImports != null)
			{
				imported = true;
				Vector list = new Vector();
				Hashtable folderIds = new Hashtable();
				String[] lines = new String[pendingImports.size()];
				pendingImports.copyInto(lines);
				pendingImports.removeAllElements();
				pendingImports = null;
				saveBookmarks(list, parseImportLines(lines, folderIds, list, parseImportLines(lines, folderIds, list, (short)0, 0), 1));
				list.removeAllElements();
				folderIds.clear();
			}
		}
		catch (Throwable e)
		{
			imported = false;
		}

		return imported;
	}

	/**
	 * Builds "label|parent label|url[|1]" records ending with a backtick, after a fixed header
	 * line, and skips read-only nodes. A '|' in a label becomes a full-width bar and one in a URL
	 * becomes "%7C", so records split cleanly on re-import.
	 */
	public static final String[] exportBookmarks()
	{
		Vector list;
		readBookmarks(list = new Vector());
		StringBuffer buffer = new StringBuffer("\u7f51\u7ad9\u540d\u79f0|\u4e0a\u7ea7\u76ee\u5f55|URL`");
		Vector chunks = new Vector(8);

		for (int i = 0; i < list.size(); ++i)
		{
			TreeNode2 node;

			if (!isReadOnly(node = (TreeNode2)list.elementAt(i)))
			{
				buffer.append(node.label.replace('|', '\uff5c'));
				buffer.append("|");
				TreeNode2 parent;

				// A node whose parent id does not resolve, such as a root child, leaves the parent
				// field empty.
				if ((parent = findInList(list, node.parentId)) != null)
				{
					buffer.append(parent.label.replace('|', '\uff5c'));
				}

				buffer.append("|");
				int start = 0;
				int separator;

				// escape '|' in the url
				if (AppUtil.hasText(node.url) && (separator = node.url.indexOf(124)) != -1)
				{
					String url = node.url;

					for (; separator != -1; separator = url.indexOf(124, start))
					{
						buffer.append(url.substring(start, separator)).append("%7C");
						start = separator + 1;
					}

					buffer.append(url.substring(start));
				}
				else
				{
					buffer.append(node.url);
				}

				if (AppUtil.hasFlag(node.flags, 16))
				{
					buffer.append("|1");
				}

				buffer.append("`");

				// A new chunk starts once the text passes 10240 characters; splits always fall
				// between records.
				if (buffer.length() > 10240)
				{
					chunks.addElement(buffer.toString());
					buffer.setLength(0);
					buffer = new StringBuffer();
				}
			}
		}

		if (buffer.length() > 0)
		{
			chunks.addElement(buffer.toString());
		}

		String[] result = new String[chunks.size()];
		chunks.copyInto(result);
		chunks.removeAllElements();
		return result;
	}

	/**
	 * Reads from storage, not from an instance; returns null when there are none, and folders add
	 * their empty URLs.
	 */
	public static Vector getBookmarkUrls()
	{
		Vector list;
		readBookmarks(list = new Vector());

		if (list.size() < 1)
		{
			return null;
		}

		Vector urls = new Vector();

		for (int i = 0; i < list.size(); ++i)
		{
			urls.addElement(((TreeNode2)list.elementAt(i)).url);
		}

		return urls;
	}

	public final void activateSelected()
	{
		if (!this.isMainMode())
		{
			return;
		}
		else
		{
			ListModel page;
			short selected;

			// Only list rows (code -120) in mode 4 open the per-item menu.
			if ((selected = (page = this.getPageModel()).selected) >= 0 && page.itemCodes[selected] == -120)
			{
				this.getView().openMenu(page, this.menu);
				this.getView().repaint();
			}

			return;
		}
	}

	/**
	 * Returns the first node in parentId's folder with the same label that is not a folder (bit
	 * 1), or null.
	 */
	private TreeNode2 findDuplicate(TreeNode2 node, int parentId)
	{
		if (node.label == null)
		{
			return null;
		}
		else
		{
			TreeNode2[] siblings = this.getChildrenOf(parentId);

			if (node.label != null && siblings != null && siblings.length >= 1)
			{
				for (int i = 0; i < siblings.length; ++i)
				{
					if (node.label.equals(siblings[i].label) && !AppUtil.hasFlag(siblings[i].flags, 1))
					{
						return siblings[i];
					}
				}

				return null;
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * Repeats the static initialiser's work: the class-load call and clearing the import queue.
	 */
	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("al");
		pendingImports = null;
	}

	public static void staticSuperCleaningRoutine()
	{
		// Drops any queued import lines.
		pendingImports = null;
	}
}
