package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import calrarel.CalraRel;

// The browser screen: its windows (the current one in currentView), the main menu, the dialogs
// (address box, messages, exit question) and the commands of menus and shortcut keys (handleCommand).
// Menu kinds are CharPickerCanvas.codeMap's action ids; those without a shortcut action: 23 new window
// (as OptionMenu's tips have it), 43 shortcuts and 53 screen rotate (their menuLabels index), 99 exit.
public class BrowserContext extends RotatableCanvas implements CommandListener {

	private static final byte SHORTCUTS = 43, ROTATE = 53, EXIT = 99;

	public static int fileApiType;	// 0 JSR-75, 1 Motorola, 2 GenericFileAccess
	public static int folderListWidth;	// width of a bookmark form's folder list
	public static long lastTick;	// when the screen was last painted
	public static int startOption;	// the start's option: on, the start work runs in the background
	public static long totalBytesRead;	// traffic of all pages, images and downloads
	public static int maxX;	// width of the screen
	public static int viewLimit;	// width of a page
	public static int[] viewportSize;	// {height above the soft keys, width}
	public static Vector recent;	// addresses opened, the latest last

	/**
	 * The palette is indexed by slot number, 0 to 182.
	 */
	int[] colors = new int[183];
	int menuFont = 8;	// font ids (AppUtil): menus, dialogs, pages
	int dialogFont = 8;
	int pageFont = 8;
	CodedCommand backCommand = new CodedCommand(WebClient.buttonLabels[4], (short) 12);	// right soft key: Back
	CodedCommand menuCommand = new CodedCommand(WebClient.buttonLabels[0], (short) -1);	// left soft key: the main menu
	CodedCommand cancelCommand = new CodedCommand(WebClient.buttonLabels[1], (short) -1);	// right soft key of an open menu
	String inputText = "http://";	// the address typed last
	Vector windows = new Vector();
	BrowserView currentView = null;

	private WebClient client;
	private OptionMenu mainMenu;
	private Vector loads = new Vector();	// page loaders waiting for a worker thread
	private Image[] icons = new Image[3];
	private String tip = null;
	private TimerTask tipTask = null;
	private Timer timer = new Timer();
	private TextBox urlBox = null;
	private Alert exitAlert = null;
	private Displayable afterAlert = null;

	static {
		CalraRel.classLoaded("aj");
		reset();
	}

	private static void reset() {
		fileApiType = 2;
		folderListWidth = 0;
		lastTick = 0;
		startOption = 0;
		totalBytesRead = 0;
		maxX = 0;
		viewLimit = 0;
		viewportSize = new int[2];
		recent = new Vector();
	}

	public BrowserContext(WebClient client) {
		this.client = client;
		setFullScreenMode(true);
		// palette: page 11 background, 12 text and bars, 13 links; menus 2-5, 45, 46, 67-73, 103, 130-132, 169-182
		int[] pairs = { 2, 0xEEF4F8, 3, 0x7F9DB9, 4, 0x2A303F, 5, 0x2F63D8, 11, 0xFFFFFF, 12, 0x2A303F, 13, 0x1A4FC0,
				45, 0xD8DEE4, 46, 0xA0A8B0, 67, 0xFFFFFF, 68, 0x2A303F, 69, 0x606870, 72, 0xA0A8B0, 73, 0x606870,
				103, 0xFFFFFF, 130, 0xC0C4C8, 170, 0xD8E0F0, 171, 0xFFFFFF, 172, 0x2A303F, 173, 0x1A3F98, 174, 0x5F83E8,
				175, 0xFFFFFF, 176, 0xE0E0E0, 177, 0xF0F0F0, 178, 0xA0A8B0, 179, 0x6F93F8, 180, 0x3F6FE0, 181, 0x2F5FD0,
				182, 0x2A56C0 };
		// Even entries are slots, odd ones their colours.
		for (int i = 0; i < pairs.length; i += 2) {
			colors[pairs[i]] = pairs[i + 1];
		}
	}

	// MIDP 1 devices: no full screen canvas, no sprite transforms.
	public static boolean isLegacyDevice() {
		String profiles = System.getProperty("microedition.profiles");
		return profiles == null || profiles.indexOf("MIDP-2") == -1;
	}

	// The screen rotation key needs the sprite transforms of MIDP 2.
	public static boolean supportsExtraKey() {
		return !isLegacyDevice();
	}

	public static boolean hasNetwork() {
		return BrowserSetup.networkState != 0;
	}

	// The start's slow part: finds the device's file API (Motorola's only on Motorola handsets).
	public static void runStartup() {
		// JSR-75 wins whenever its version is set; the Motorola API is chosen only on Motorola
		// handsets.
		fileApiType = System.getProperty("microedition.io.file.FileConnection.version") != null ? 0 : AppUtil.platform == 3 ? 1 : 2;
	}

	private void setState(int state) {
		if (client.loadingScreen != null) {
			client.loadingScreen.setState(state);
		}
	}

	private void measure() {
		maxX = viewLimit = viewportSize[1] = getWidth();
		// The page area ends one page-font line plus 4 px above the bottom; the soft key bar sits
		// below.
		viewportSize[0] = getHeight() - AppUtil.getFontHeight(pageFont) - 4;
		folderListWidth = viewLimit >> 1;
	}

	// Splash state 2: the screen, the commands and the main menu.
	public final void initialize() {
		setState(2);
		measure();
		String[] l = WebClient.menuLabels;
		OptionMenu m = mainMenu = new OptionMenu(this);
		TreeNode2 open = m.addItem(l[0], (byte) 0, null);
		m.addItem(l[7], (byte) 2, open);
		m.addItem(l[9], (byte) 4, open);
		m.addItem(l[6], (byte) 1, open);
		TreeNode2 nav = m.addItem(l[1], (byte) 0, null);
		m.addItem(l[14], (byte) 12, nav);
		m.addItem(l[15], (byte) 11, nav);
		m.addItem(l[13], (byte) 14, nav);
		TreeNode2 window = m.addItem(l[23], (byte) 0, null);
		m.addItem(l[26], (byte) 23, window);
		m.addItem(l[52], (byte) 21, window);
		m.addItem(l[27], (byte) 24, window);
		TreeNode2 tools = m.addItem(l[2], (byte) 0, null);
		m.addItem(l[31], (byte) 13, tools);
		m.addItem(l[43], SHORTCUTS, tools);
		m.addItem(l[53], ROTATE, tools);
		m.addItem(l[5], EXIT, null);
	}

	// Splash state 3: the start work (in the background when the start option is on) and the first window.
	public final void launch(boolean background) {
		setState(3);
		if (background) {
			// The first window opens without waiting for the start work.
			new ActionThread(0, this).start();
		} else {
			runStartup();
		}
		currentView = openWindow();
	}

	// The splash ends (state 99 hands the display over) and the shortcut keys act.
	public final void finishStartup() {
		applyKeyMap();
		if (client.loadingScreen != null) {
			setState(99);
		} else {
			client.display.setCurrent(this);
		}
	}

	public final void shutdown() {
		for (int i = 0; i < windows.size(); ++i) {
			stop((BrowserView) windows.elementAt(i));
		}
		ActionHandler.stopBackgroundWork();
		timer.cancel();
	}

	public final BrowserView getView() {
		return currentView;
	}

	// A window on the start page: the bookmark list in main mode, whose menu is the main menu.
	private BrowserView openWindow() {
		BrowserView v = new BrowserView(this);
		BookmarkManager start = new BookmarkManager(this, v, null, 4);
		start.cursor = v.cursor = mainMenu;
		v.source = start;
		v.resetView();
		windows.addElement(v);
		return v;
	}

	private static void stop(BrowserView v) {
		if (v.actionHandler != null) {
			v.actionHandler.setCancelled(true);
		}
	}

	private void load(BrowserView v, String url, String body) {
		// The window's earlier loader is cancelled before it is replaced.
		stop(v);
		ActionHandler h = new ActionHandler(new ListModel(), null);
		h.view = v;
		h.baseUrl = url;
		h.body = body;
		v.actionHandler = h;
		synchronized (loads) {
			loads.addElement(h);
		}
		// Each load starts a thread that takes the earliest queued loader, so every queued loader
		// gets one.
		new ActionThread(2, this).start();
		markDirty();
	}

	// A worker thread loads the page queued first.
	public final void runWorker() {
		ActionHandler h;
		synchronized (loads) {
			// A thread that finds the queue empty ends.
			if (loads.size() == 0) {
				return;
			}
			h = (ActionHandler) loads.elementAt(0);
			loads.removeElementAt(0);
		}
		h.run();
	}

	// An address typed by the user: without a scheme it is taken for http.
	public final void navigate(String url) {
		url = url.trim();
		if (url.indexOf("://") == -1) {
			url = "http://" + url;
		}
		// An address appears once in recent, moved to the end when opened again.
		recent.removeElement(url);
		recent.addElement(url);
		openLink(url, null, -1);
	}

	// Loads url (POSTing body when there is one) in the current window; "ext:back" is the error page's Back.
	public final void openLink(String url, String body, int target) {
		if ("ext:back".equals(url)) {
			handleCommand((byte) 12);
			return;
		}
		load(currentView, url, body);
	}

	// background 1: the page loads in a new window that stays behind the current one.
	public final void openLink(byte kind, String url, byte target, byte background) {
		if (background == 1) {
			load(openWindow(), url, null);
		} else {
			openLink(url, null, target);
		}
	}

	public final void refresh() {
		client.display.setCurrent(this);
		markDirty();
	}

	// Out of memory while a page was written: its loading stops.
	public final void reportError() {
		stop(currentView);
		showError(WebClient.textLabels[13]);
	}

	// RMS refused a write: frees memory and tells the user when the store has less room than needed.
	public final void reclaimSpace(int bytes) {
		System.gc();
		int free = 0;
		try {
			RecordStore rs = RecordStore.openRecordStore("bookmarks", true);
			free = rs.getSizeAvailable();
			rs.closeRecordStore();
		} catch (Exception e) {
			free = -1;
		}
		// A store that can't be opened gives -1, so any request of 0 bytes or more shows the
		// message.
		if (free < bytes) {
			showError(WebClient.textLabels[13]);
		}
	}

	public final void showError(String message) {
		showAlert(new Alert(WebClient.textLabels[70], message, null, AlertType.ERROR), this);
	}

	public final void showMessage(String message, Displayable next) {
		showAlert(new Alert(WebClient.textLabels[29], message, null, AlertType.INFO), next);
	}

	private void showAlert(Alert alert, Displayable next) {
		afterAlert = next;
		alert.setCommandListener(this);
		client.display.setCurrent(alert);
	}

	// A hint over the page for three seconds (onTimerAction takes it away).
	public final void showTip(String text) {
		tip = text;
		if (tipTask != null) {
			tipTask.cancel();	// an earlier hint's task must not take this one away
		}
		timer.schedule(tipTask = new TimerActionTask(0, this), 3000L);
		markDirty();
	}

	public final void onTimerAction() {
		tip = null;
		markDirty();
	}

	// After the shortcut keys changed (CharPickerCanvas): the keys act through CharPickerCanvas.lookupCode and
	// the menus show their glyphs; they are read in if they never were.
	public final void applyKeyMap() {
		if (CharPickerCanvas.entries == null) {
			Config.loadKeyMap();
		}
		markDirty();
	}

	// Bookmark list icons, 13 x 15: 22 folder, 23 locked folder, 24 bookmark (the art is missing).
	public final Image getImage(int id) {
		// Only ids 22 to 24 are valid.
		if (icons[id - 22] == null) {
			icons[id - 22] = Image.createImage(13, 15);	// blank placeholder for the missing art
		}
		return icons[id - 22];
	}

	public final void handleCommand(byte kind) {
		BrowserView v = currentView;
		ListModel p = v.getPageModel();
		int i = windows.indexOf(v), n = windows.size();
		switch (kind) {
		case 1:
			stop(v);
			v.resetView();
			break;
		case 2:
			urlBox = new TextBox(WebClient.textLabels[2], inputText, 1024, TextField.URL);
			urlBox.addCommand(new Command(WebClient.inputLabels[0], Command.OK, 1));
			urlBox.addCommand(new Command(WebClient.inputLabels[1], Command.CANCEL, 2));
			urlBox.setCommandListener(this);
			client.display.setCurrent(urlBox);
			break;
		case 4:
		case 13:
			BookmarkManager bookmarks = new BookmarkManager(this, v, null, 1);
			bookmarks.reloadBookmarks();
			v.source = bookmarks;
			v.cursor = bookmarks.cursor;
			if (kind == 4) {
				bookmarks.reloadRoot();
			} else {
				String url = p.reloadUrl;
				// The bookmark is named by the page's title, else by its address; a page without
				// an address passes nulls.
				bookmarks.submitRequest(0, url == null ? null : AppUtil.hasText(p.title) ? p.title : url, url);
			}
			break;
		case 11:
			v.chooseCommand(57);
			break;
		case 12:
			v.chooseCommand(55);
			break;
		case 14:
			if (p.reloadUrl != null) {
				openLink(p.reloadUrl, null, -1);
			}
			break;
		case 21:
		case 22:
			// 21 is the next window and 22 the previous, wrapping. E.g. previous from index 0 of 3
			// is index 2.
			currentView = (BrowserView) windows.elementAt((i + (kind == 21 ? 1 : n - 1)) % n);
			break;
		case 23:
			currentView = openWindow();
			break;
		case 24:
			// The last window is never closed.
			if (n > 1) {
				stop(v);
				windows.removeElement(v);
				// The window that took the closed one's place gets the focus, or the new last one.
				// E.g. closing index 2 of 3 gives index 1.
				currentView = (BrowserView) windows.elementAt(Math.min(i, n - 2));
			}
			break;
		case SHORTCUTS:
			client.display.setCurrent(new CharPickerCanvas(client.display, this));
			break;
		case ROTATE:
			// off -> rotated to the left -> rotated to the right -> off
			if (rotated && Config.orientation == 0) {
				Config.orientation = 1;
			} else {
				rotated = !rotated;
				Config.orientation = 0;
			}
			// rotated, the canvas reports its size turned (getWidth()/getHeight()), which the platform may take
			// for a canvas that is not full screen: it is then drawn in the screen's normal area
			setFullScreenMode(!rotated);
			RotatableCanvas.invalidateBuffer();
			try {
				Config.saveSettings();
			} catch (Exception e) {
				showError(WebClient.textLabels[50] + " " + e);
			}
			break;
		case EXIT:
			exitAlert = new Alert(WebClient.textLabels[29], WebClient.textLabels[30], null, AlertType.CONFIRMATION);
			// The question stays until it is answered.
			exitAlert.setTimeout(Alert.FOREVER);
			exitAlert.addCommand(new Command(WebClient.inputLabels[0], Command.OK, 1));
			exitAlert.addCommand(new Command(WebClient.inputLabels[1], Command.CANCEL, 2));
			exitAlert.setCommandListener(this);
			client.display.setCurrent(exitAlert);
			break;
		default:
			// the shortcut actions of features not in this build (search, copy, page info, files, settings)
			return;
		}
		markDirty();
	}

	// A command of a menu in a negative mode (bookmark menus): the handler of the window's page runs it.
	public final void handleModeCommand(byte mode, byte kind, Object data) {
		// The window's page handler comes first, then the handler of its page model.
		BaseHandler h = currentView.source != null ? currentView.source : currentView.getPageModel().handler;
		if (h != null) {
			h.onTypeData(kind, data);
		}
		markDirty();
	}

	// The commands of the dialogs this screen opened (the dialog is the screen the command comes from).
	public final void commandAction(Command c, Displayable d) {
		// Screen and source are the same dialog here, so only a null command is dropped.
		if (CalraRel.previewCommandAction(d, c, d)) {
			return;
		}
		boolean ok = c.getCommandType() == Command.OK;
		if (d == exitAlert) {
			exitAlert = null;
			if (ok) {
				WebClient.instance.exit();
				return;
			}
		} else if (d == urlBox) {
			urlBox = null;
			if (ok) {
				inputText = ((TextBox) d).getString();
				navigate(inputText);
			}
		} else if (afterAlert != null) {
			// The alert's next screen is shown in place of this canvas, so there is no refresh.
			Displayable next = afterAlert;
			afterAlert = null;
			client.display.setCurrent(next);
			return;
		}
		refresh();
	}

	// The menu open in the window, as the window paints it.
	private static OptionMenu openMenu(BrowserView v) {
		// A window's own menu comes first, then its page handler's menu, then its cursor menu.
		if (v.menu != null && v.menu.state == 1) {
			return v.menu;
		}
		if (v.source != null && v.source.cursor != null && v.source.cursor.state == 1) {
			return v.source.cursor;
		}
		return v.cursor != null && v.cursor.state == 1 ? v.cursor : null;
	}

	protected void onKeyPressed(int key) {
		BrowserView v = currentView;
		if (v == null) {
			return;
		}
		// "Menu" opens the page handler's own menu (a bookmark screen's), else the main menu
		if (openMenu(v) == null) {
			v.cursor = v.source != null && v.source.cursor != null ? v.source.cursor : mainMenu;
		}
		v.dispatch(key);
		// the start page's handler (BookmarkManager in main mode) keeps its soft keys itself: the window shows them
		v = currentView;
		if (v.source != null && v.source.start != null && openMenu(v) == null) {
			v.setRange(v.source.start, v.source.end);
		}
		requestRepaint();
	}

	protected void onKeyRepeated(int key) {
		// Only keys 1, 2, 5 and 6 repeat; other keys act once per press.
		if (key == 1 || key == 6 || key == 2 || key == 5) {
			onKeyPressed(key);
		}
	}

	protected void onPointerPressed(int x, int y) {
		BrowserView v = currentView;
		if (v == null) {
			return;
		}
		OptionMenu m = openMenu(v);
		if (m != null) {
			m.handlePointer(x, y);
		} else if (y >= viewportSize[0]) {
			// A tap below the page area counts as key -6 on the left half and -7 on the right.
			onKeyPressed(x < getWidth() >> 1 ? -6 : -7);
		} else if (v.canActivate(v.getPageModel(), x, y)) {
			// A tap on an item that can be activated counts as key 8.
			onKeyPressed(8);
		}
		requestRepaint();
	}

	protected void sizeChanged(int w, int h) {
		markDirty();
	}

	protected void onRender(FrameRenderer painter) {
		lastTick = System.currentTimeMillis();
		// The size is measured again on every paint, so rotation and size changes take effect.
		measure();
		if (currentView == null) {
			painter.setColor(colors[11]);
			painter.fillRect(0, 0, getWidth(), getHeight());
			return;
		}
		currentView.paint(painter);
		String tip = this.tip;	// the hint timer may take it away meanwhile
		if (tip != null) {
			painter.setFont(AppUtil.getFont(menuFont));
			// The hint box is the text plus 10 px wide and a menu line plus 6 px high, centred, 2
			// px above the soft key bar.
			int h = AppUtil.getFontHeight(menuFont) + 6, w = AppUtil.stringWidth(menuFont, tip) + 10, y = viewportSize[0] - h - 2;
			painter.setColor(colors[12]);
			painter.fillRect((getWidth() - w) >> 1, y, w, h);
			painter.setColor(colors[11]);
			painter.drawText(tip, (getWidth() - w) >> 1, y, w, h, 2, 2);
		}
		dirtyFlags = 0;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("aj");
		reset();
	}

	public static void staticSuperCleaningRoutine() {
		// These become null; staticClinitSuperClone sets them up again before the next start.
		viewportSize = null;
		recent = null;
	}
}
