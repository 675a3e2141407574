/*
 * Drives the lifecycle of a browser application and holds the English interface text its screens
 * use. The first startApp call obtains the display, creates the shared BrowserContext controller,
 * runs the BrowserSetup steps, shows a LoadingScreen, and then initializes and launches the
 * controller. Later startApp calls either restore a screen after pauseApp has set the paused flag,
 * or show the controller screen. destroyApp shuts the controller down. The static string arrays
 * are looked up by position. Two static routines reset the static state: one clears the controller
 * and instance references, and the other also rebuilds every label array.
 */
package unnamed;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * Subclass of FakeMIDlet that overrides startApp, pauseApp and destroyApp. The constructor
 * publishes the object through the static instance field, so the most recently constructed object
 * can be reached without holding a reference to it.
 */
public class WebClient extends FakeMIDlet {

    static {
        // Runs once when the class is initialized and passes the class name to
        // CalraRel.classLoaded. staticClinitSuperClone makes the same call again.
        CalraRel.classLoaded("WebClient");
    }

    /**
     * Stays null until the first startApp obtains it from FakeDisplay.getDisplay. Every screen
     * change in this class goes through it.
     */
    public FakeDisplay display = null;
    
    /**
     * Set by pauseApp and cleared only in startApp's resume branch. It decides whether a later
     * startApp restores a screen or simply shows the controller.
     */
    private boolean paused = false;
    /**
     * True only until the first startApp begins. It is cleared before the setup work, so a startup
     * that throws is not run again on a later call.
     */
    private boolean firstStart = true;
    /**
     * Nothing in this file writes it. On resume, true means the page or loading screen in use is
     * restored, and false means only the loading screen is re-shown.
     */
    public boolean resumeToPage = false;
    /**
     * Receives the same value as the local background flag and loadingScreen.canCancel during the
     * first start.
     */
    public boolean startFlag = false;
    
    /**
     * Static, so it outlives the WebClient object until a cleaning routine nulls it. It is also
     * handed to display.setCurrent, so BrowserContext serves as a screen as well as the
     * controller.
     */
    public static BrowserContext controller = null;  // 浏览器控制器
    /**
     * Created during the first start after the network check. On resume its mode field is compared
     * with 1 to decide whether it is shown again.
     */
    public LoadingScreen loadingScreen = null;
    /**
     * Assigned in the constructor. Both static cleaning routines set it back to null.
     */
    public static WebClient instance = null;
    
    /**
     * Code elsewhere must find each label by its index, so the order carries meaning. Some entries
     * repeat, such as "Forward", "Back", "New Window", "Open" and "Reload", and removing a repeat
     * would shift every later index. Each array here is also rebuilt with the same contents in
     * staticClinitSuperClone, so any edit must be made in both places.
     */
    public static String[] menuLabels = {"Open", "Navigation", "Tools", "Phone", "Preference", "Exit", "Start Page", "URL",
            "Quick Search", "Bookmark", "Search", "My Zone", "Help", "Reload", "Back", "Forward", "Save As",
            "General Settings", "Display", "Network", "Browser", "Forward", "Back", "Window", "Next", "Previous",
            "New Window", "Close Current", "Open in Background", "New Window", "Open", "Add Bookmark", "Reload",
            "Send SMS", "Preference", "Copy", "Selected Text", "Selected Link", "Current Screen ", "File Management", 
            "File", "Download Manager", "Save As", "Shortcuts", "Restore Default Settings", "Clear History", 
            "Find in Page", "View Image", "Whole Page", "Save to Nimbus Vault", "Call", "Themes", "Window Switch",
            "Screen Rotate", "Check Network", "Run in Background", "Close Others", "Save Image As", "Close Window",
            "History", "Context Menu", "Font Size", "Large", "Medium", "Small","About","Auto-Refresh", "Send URL",
            "Operation Mode", "Classic", "Mouse Mode", "Help Contents"};
    
    /**
     * The empty string at index 6 holds its position, so "Back" stays at 7 and "Zoom Out" at 11.
     */
    public static String[] buttonLabels = {"Menu", "Cancel", "Save", "Forward", "Back", "OK", "", "Back", "Switch", 
            "Select", "Search", "Zoom Out"};

    /**
     * Five entries at indexes 0 to 4, from "OK" to "Input History".
     */
    public static String[] inputLabels = {"OK", "Cancel", "Clear", "Paste", "Input History"};

    /**
     * Only indexes 0 to 4 carry text. Indexes 5 to 14 are empty placeholders that keep the array
     * at 15 entries.
     */
    public static String[] loadingLabels = {"Connecting network ", "Receiving data ", "Receiving Image ", "Opening page ", "Reloading",
                                            "", "", "", "", "", "", "", "", "", ""};
    
    static {
        String[] rmsLabels = {"", "", "", "", "", "RMS space insufficient"};
    }
    
    /**
     * The spacing and colons are part of the entries themselves, for example "Responese Code: "
     * with its trailing space and the leading " *" on the two hint lines.
     */
    public static String[] errorLabels = {"Error when Open", "Error Code:", "Responese Code: ", 
                            " *Please check your network configuration", " *The site could be temporarily unavailable or too busy. Try again later.",
                            "Please try following operations:", "Back", "Retry", "Check Network", "Search"};
    
    /**
     * The array has 52 entries. Several words repeat at different indexes: "No" at 5, 36 and 44,
     * and "Off" at 19 and 35. Index 21 is an empty placeholder between "On" and "Smooth
     * Scrolling".
     */
    public static String[] settingsLabels = {"Font Size", "Small", "Medium", "Large", "Image Quality", "No", "Micro", "Low", "Normal", 
            "High", "Network", "Monternet", "Direct to Network", "Cached page", "Page Size", "Block Size", "Built-in Browser", 
            "Resume form break point", "Pre-load", "Off", "On", "", "Smooth Scrolling", "Full Screen", "General Settings",
            "Save Successfully", "Twi-request", "Save Login Records", "Auto-login", "Browser Type", "User-Agent(UA)", 
            "WAP Access via Server", "Browser", "Page Optimization", "Contents Folding", "Off", "No", "UA Type", 
            "Shadow Connection(Sony-Ericsson untouchscreen phones are strongly recommended to turn it on )",
            "Backlight Settings", "Rotate Setting", "Rotate to left", "Rotate to right", "Scrolling bar Setting", "No",
            "Proxy", "Default", "Pop-ups", "Block up", "Accept", "URL Input Match", "Zoom Mode"};
    
    /**
     * The largest table. Empty strings hold positions in several runs, and some long entries are
     * built by string concatenation at compile time. The numeric range written in the interval
     * message is plain text, and nothing in this file enforces it.
     */
    public static String[] textLabels = {"Summit", "Reset", "Enter URL", "Search", "", "Please select", "Network Normal", 
            "Network connection failed, please contact local operator for network configuration.", 
            "Suggest to exit Nimbus and reinitialize", "Bookmarks", "History", "More", "Reserved Key", 
            "Notice: Memory space insufficient, please clean your memory!", "", "", "", "", 
            "\"OK\"will call built-in browser to download; Notice that Nokia s40 v3 phones need to exit before click download link.",
            "Untitled", "Please enter keywords", "Statistics", "", "Phone number", "SMS contents", "Send", "Tell a friend", "",
            "Send SMS", "Notice", "Sure to exit Nimbus?", "Pixels", "Tips", "Copy failed", "Clipboard is empty!", "Clipboard",
            "OK", "Edit", "Delete", "Delete All", "Back", "Register", "Page Info", "Page URL", "Link URL", "Image URL", "Free Memory",
            "Memory Capacity", "Operation successfully!", "Sure to proceed?", "Operation Failed!", "Browse..",
            "No input record!", "Page URL:", "Focus Image URL:", "Focus Link URL:", "Page Title:", "Image total:", "Object total:",
            "Total Memory:", "Memory Available:", "Upload", "Download", "Cache", "Input History", "Browsing History", 
            "Traffic Statistics", "Cookies", "Clear Successfully!", "Edit", "Error", "Search Engine", "Maximum Window Number",
            "Click \"OK\" to call built-in browser to download immediately; Notice that Nokia s40 v3 phones need to exit before click " + 
            "download link. Click \"Cancel\" to resume from broken point.", 
            "Hey!I'm playing Nimbus, a popular mobile browser, surfing the Internet, reading novels, watching video. It's cheap & fast!" +
            " I strongly recommend you to try it! http://wap.nimbus.example", "Original Image", "Adaptive", "Filename","Install", "Open", "Save",
            "Cancel", ":Call built-in browser to download and install", ":Call built-in browser to download and open the file",
            ":Download the file and save it to your phone by Nimbus", "Tips", "", "", "Preview: view files directly",
            ":Not recommended, only for advanced users", "(Recommended)", "(Not recommended)", "Please enter interval(s)", "Interval must between 30 and 999",
            "Sure to restore Nimbus to default settings and clear all user data?", "Botton 1 to view large image(default)",
            "Copy Successfully", "Copy failed, too much contents", "Paste failed, too much contents", "Switch", "Mode", 
            "Please enter", "File type unsupported"};
    
    /**
     * Repeated entries keep separate indexes: "New Bookmark" is at 5 and 17, and "Folder" is at 18
     * and 26.
     */
    public static String[] bookmarkLabels = {"Bookmarks", "Menu", "Back", "Open", "New", "New Bookmark", "New Folder", "Management",
            "Edit", "Move Up", "Move Down", "Move to Folder", "Sync Management", "Delete", "Delete All", "Export", "Import", 
            "New Bookmark", "Folder", "Title", "URL", "Save", "Edit Bookmark", "Edit Folder", "OK", "Sure to delete bookmark?", 
            "Folder", "/", "Sure to delete all bookmarks?", "Input incomplete, please fill out to continue!", "Bookmark Sync", 
            "Open in Background", "Same bookmark already exists, overwrite?", "Move to Top", "Move to Bottom"};
    
    /**
     * Four shortcut messages, with "Reset to default" at index 0.
     */
    public static String[] shortcutLabels= {"Reset to default", "Reserved Key", "This shortcut cannot be changed!", "Save successfully!"};
    
    /**
     * Index 4 is an empty placeholder between the update package line and "Download Address(URL)".
     */
    public static String[] updateLabels = {"Check for updates", "Check details",  "Server is busy now, please try again later!", 
            "Update package URL(with built-in browser):", "", "Download Address(URL)", "Update"};
    
    /**
     * The OMA descriptor field names, such as ObjectURI and InstallNotifyURI, are kept verbatim as
     * display text.
     */
    public static String[] omaLabels = {"OMA Download", "Sure to download by oma?", "Type", "Name", "Size", "Vendor", "ObjectURI",
            "InstallNotifyURI", "NextURI", "InstallParam", "OMA description error, ojbect URL not exists"};
    
    /**
     * Mixes short menu words, status messages and the media category names at the end. "Cancel" is
     * last, at index 46.
     */
    public static String[] fileLabels = {"File System", "Back", "Menu", "Open", "Delete", "Copy", "Paste", "Rename", "Operation", 
            "Property", "Path", "Size", "Modified time", "Readable", "Writable", "Hide", "Name", 
            "Copy successfully, select folder to paste.", "Copy first!", "Select Folder", "Exit", "Select File", 
            "Operation failed!", "Download", "Filename", "Please enter filename", "Download path", "Please select folder",
            "Save","*Please check the length", "*Please check the validity", "File already exists, please change the filename!", 
            "Fail to create file:", "Suggest to modify permissions.",
            "Please try other folders", "Nimbus will change the filename by the limitation of devices", 
            "Go to the download path of memory card or gallery to change'_'as '.' to install", "Task added", "Download succussfully",
            "This file doesn't support resuming from break point. It will restart after stop, sure to proceed?", 
            "Some tasks are in process, sure to exit?", "Image", "Music", "Ring", "Picture", "Video", "Cancel"};
    
    /**
     * "Pause" appears at both index 3 and index 8, and index 14 is empty. Each keeps its own
     * position.
     */
    public static String[] downloadLabels = {"Switch", "Exit", "Management", "Pause", "Resume", "Restart", "Remove", "Wait", "Pause", "Finished",
            "Error", "Remove real file as well", "Downloaded Tasks", "Downloading Tasks", "", "Details", "Download Path", "File Size",
            "Completed", "Speed", "File Management", "Resume from break point", "Remove All",  
            "Fail to create file", "Uploading data", "Insufficient storage space", "Left", 
            "New Task", "Downloading", "Downloaded", "Start All", "Pause All"};
    
    /**
     * Index 0 is the heading. Indexes 1 to 4 name the four themes.
     */
    public static String[] themeLabels = {"Themes", "Black", "Pink", "Classic", "Night"};
    
    /**
     * Most progress entries begin with a space. Indexes 13 to 15 are empty placeholders before
     * "Connection failed".
     */
    public static String[] startupLabels = {"Initializing: ", " Nimbus ", " Configuration", " Dynamic data", " Checking for update", 
            " Updating data", " Loading complete", " Operation cancelled", " Testing network", " Welcome to Nimbus", " Starting", 
            " Testing complete", "Checking device fonts, please wait", "",
            "", "", "Connection failed", "Please contact local operators for GRPS service", "CMCC: ", "Unicom: ", "CT:", "Tel:10086", 
            "Tel:10010", "Tel:10000", "Click to dial", "Click to enter start page"};
    
    /**
     * Six soft-key captions, from "OK" at 0 to "Delete" at 5.
     */
    public static String[] softkeyLabels = {"OK", "Open in New", "Symbol/Paste(*)", "Clear", "Back" ,"Delete"};

    /**
     * "'1'to New Window" appears at both index 4 and index 7.
     */
    public static String[] hintLabels = {"'0' to Start Page", "'9'to Forward", "'7'to Back", "'*'to Reload", "'1'to New Window",
            "'3'to Switch", "'#+2'to open Bookmark Management", "'1'to New Window", "'1'to Add Bookmark"};

    /**
     * Has 32 action names, from "Back to Start Page" at 0 to "Click Pre-load Link" at 31.
     */
    public static String[] keyLabels = {"Back to Start Page", "Context Menu", "Move Up", "Windows Switch", "Page Up/Move to Left",
            "OK", "Page Down/Move to Right", "Back", "Move Down", "Forward", "Reload", "Enter URL",
            "Open in Background", "Bookmark", "Window-Previous", "Add Bookmark", "Quick Search", "Window-Close Current",
            "File Management", "Copy", "Top/Bottom", "Switch to No Image", "Full Screen", "General Settings",
            "Pop-up Menu", "Page Info", "Clear History", "Download Manager", "Themes", "Rotate Screen",
            "Save Image", "Click Pre-load Link"};

    /**
     * 构造函数（入口）
     */
    public WebClient() {
    	// Only publishes this object. Constructing a second one overwrites the reference, and both
    	// static routines reset it to null.
    	instance = this;
    }

    /**
     * 程序在初运行或者被激活时调用
     * 是否暂停过,调用不同的处理函数
     */
    protected void startApp() {
        // Three paths: the first call does full setup, a call after pauseApp restores a screen,
        // and any other call shows the controller.
        if (firstStart) {
            // Cleared before the try block, so even a failed setup sends later calls down the
            // other branches.
            firstStart = false;
            // 首次启动：初始化显示、控制器与加载页面
            try {
                // Obtained first because every following step, including the catch block, shows
                // screens through it.
                display = FakeDisplay.getDisplay(this);
                // Built before the BrowserSetup calls because networkPermission needs the
                // controller. The catch and finally blocks also depend on it.
                controller = new BrowserContext(this);
                // The three setup calls run in this fixed order, and all of them finish before the
                // network check and before any screen is shown.
                BrowserSetup.prepareStorage();
                BrowserSetup.loadSettings();
                BrowserSetup.loadKeyMap();
                // The permission value computed from the controller is passed to checkNetwork
                // together with this object.
                BrowserSetup.checkNetwork(this, BrowserSetup.networkPermission(controller));
                loadingScreen = new LoadingScreen(this);
                // The chained assignment stores one readFlag result in three places. For example,
                // a true flag makes startFlag true, makes canCancel true, and passes true to
                // launch below.
                boolean background = loadingScreen.canCancel = startFlag = BrowserSetup.readFlag(BrowserContext.startOption);
                // The loading screen is made current and set to state 1 before initialize and
                // launch. It is therefore the visible screen while those two calls run.
                display.setCurrent(loadingScreen);
                loadingScreen.setState(1);
                controller.initialize();
                controller.launch(background);
            } catch (Throwable e) {
                // Catches any Throwable, Errors included, and falls back to showing the controller
                // screen in place of the loading screen.
                display.setCurrent(controller);
            } finally {
                // Runs whether startup succeeded or threw. The null check covers the case where
                // the controller was never assigned.
                if (controller != null)
                    controller.finishStartup();
            }
        } else if (paused) {
            // 从暂停状态恢复
            if (resumeToPage) {
                // A loading screen in mode 1 takes priority when resuming.
                if (loadingScreen != null && loadingScreen.mode == 1) {
                    display.setCurrent(loadingScreen);
                } else if (display.getCurrent() != null && !(display.getCurrent() instanceof LoadingScreen)) {
                    // A current screen that is not a LoadingScreen is passed back to setCurrent,
                    // so it is the one shown again.
                    display.setCurrent(display.getCurrent());
                } else {
                    // Reached when nothing is current, or when a LoadingScreen is current but the
                    // loadingScreen field is null or not in mode 1.
                    display.setCurrent(controller);
                }
            } else if (loadingScreen != null) {
                // When resumeToPage is false and no loading screen exists, no screen change is
                // made at all.
                display.setCurrent(loadingScreen);
            }
            // Cleared after a screen is chosen, so a later startApp without an intervening pause
            // takes the final branch.
            paused = false;
        } else {
            // Neither the first start nor a resume, so the controller screen is shown directly.
            display.setCurrent(controller);
        }
    }

    /**
     * 当程序被暂停时调用此函数
     * 标志程序已经暂停
     */
    protected void pauseApp() {
        // Only records the pause. Screens and the controller are untouched until startApp reads
        // the flag.
        paused = true;
    }

    /**
     * 当程序被销毁时调用此函数
     */
    protected void destroyApp(boolean unconditional) {
        // The unconditional argument is not consulted. This relies on the static controller that
        // the first startApp created.
        controller.shutdown();
    }

    /**
     * 重新执行静态初始化
     */
    public static void staticClinitSuperClone() {
        // Repeats the static initializer's classLoaded call.
        CalraRel.classLoaded("WebClient");
        // Drops both static references, as staticSuperCleaningRoutine does.
        controller = null;
        instance = null;
        // From here down, each label field gets a new array whose contents match its field
        // initializer. Any entries replaced at runtime are therefore undone, and code still
        // holding an old array keeps the old object.
        menuLabels = new String[]{"Open", "Navigation", "Tools", "Phone", "Preference", "Exit", "Start Page", "URL",
                "Quick Search", "Bookmark", "Search", "My Zone", "Help", "Reload", "Back", "Forward", "Save As",
                "General Settings", "Display", "Network", "Browser", "Forward", "Back", "Window", "Next", "Previous",
                "New Window", "Close Current", "Open in Background", "New Window", "Open", "Add Bookmark", "Reload",
                "Send SMS", "Preference", "Copy", "Selected Text", "Selected Link", "Current Screen ",
                "File Management", "File", "Download Manager", "Save As", "Shortcuts", "Restore Default Settings",
                "Clear History", "Find in Page", "View Image", "Whole Page", "Save to Nimbus Vault", "Call", "Themes",
                "Window Switch", "Screen Rotate", "Check Network", "Run in Background", "Close Others", "Save Image As",
                "Close Window", "History", "Context Menu", "Font Size", "Large", "Medium", "Small", "About",
                "Auto-Refresh", "Send URL", "Operation Mode", "Classic", "Mouse Mode", "Help Contents"};
        buttonLabels = new String[]{"Menu", "Cancel", "Save", "Forward", "Back", "OK", "", "Back", "Switch", "Select", "Search",
                "Zoom Out"};
        inputLabels = new String[]{"OK", "Cancel", "Clear", "Paste", "Input History"};
        loadingLabels = new String[]{"Connecting network ", "Receiving data ", "Receiving Image ", "Opening page ", "Reloading",
                "", "", "", "", "", "", "", "", "", ""};
        String[] rmsLabels = {"", "", "", "", "", "RMS space insufficient"};
        errorLabels = new String[]{"Error when Open", "Error Code:", "Responese Code: ",
                " *Please check your network configuration",
                " *The site could be temporarily unavailable or too busy. Try again later.",
                "Please try following operations:", "Back", "Retry", "Check Network", "Search"};
        settingsLabels = new String[]{"Font Size", "Small", "Medium", "Large", "Image Quality", "No", "Micro", "Low", "Normal",
                "High", "Network", "Monternet", "Direct to Network", "Cached page", "Page Size", "Block Size",
                "Built-in Browser", "Resume form break point", "Pre-load", "Off", "On", "", "Smooth Scrolling",
                "Full Screen", "General Settings", "Save Successfully", "Twi-request", "Save Login Records",
                "Auto-login", "Browser Type", "User-Agent(UA)", "WAP Access via Server", "Browser", "Page Optimization",
                "Contents Folding", "Off", "No", "UA Type",
                "Shadow Connection(Sony-Ericsson untouchscreen phones are strongly recommended to turn it on )",
                "Backlight Settings", "Rotate Setting", "Rotate to left", "Rotate to right", "Scrolling bar Setting",
                "No", "Proxy", "Default", "Pop-ups", "Block up", "Accept", "URL Input Match", "Zoom Mode"};
        textLabels = new String[]{"Summit", "Reset", "Enter URL", "Search", "", "Please select", "Network Normal",
                "Network connection failed, please contact local operator for network configuration.",
                "Suggest to exit Nimbus and reinitialize", "Bookmarks", "History", "More", "Reserved Key",
                "Notice: Memory space insufficient, please clean your memory!", "", "", "", "",
                "\"OK\"will call built-in browser to download; Notice that Nokia s40 v3 phones need to exit before click download link.",
                "Untitled", "Please enter keywords", "Statistics", "", "Phone number", "SMS contents", "Send",
                "Tell a friend", "", "Send SMS", "Notice", "Sure to exit Nimbus?", "Pixels", "Tips", "Copy failed",
                "Clipboard is empty!", "Clipboard", "OK", "Edit", "Delete", "Delete All", "Back", "Register",
                "Page Info", "Page URL", "Link URL", "Image URL", "Free Memory", "Memory Capacity",
                "Operation successfully!", "Sure to proceed?", "Operation Failed!", "Browse..", "No input record!",
                "Page URL:", "Focus Image URL:", "Focus Link URL:", "Page Title:", "Image total:", "Object total:",
                "Total Memory:", "Memory Available:", "Upload", "Download", "Cache", "Input History",
                "Browsing History", "Traffic Statistics", "Cookies", "Clear Successfully!", "Edit", "Error",
                "Search Engine", "Maximum Window Number",
                "Click \"OK\" to call built-in browser to download immediately; Notice that Nokia s40 v3 phones need to exit before click download link. Click \"Cancel\" to resume from broken point.",
                "Hey!I'm playing Nimbus, a popular mobile browser, surfing the Internet, reading novels, watching video. It's cheap & fast! I strongly recommend you to try it! http://wap.nimbus.example",
                "Original Image", "Adaptive", "Filename", "Install", "Open", "Save", "Cancel",
                ":Call built-in browser to download and install",
                ":Call built-in browser to download and open the file",
                ":Download the file and save it to your phone by Nimbus", "Tips", "", "",
                "Preview: view files directly", ":Not recommended, only for advanced users", "(Recommended)",
                "(Not recommended)", "Please enter interval(s)", "Interval must between 30 and 999",
                "Sure to restore Nimbus to default settings and clear all user data?",
                "Botton 1 to view large image(default)", "Copy Successfully", "Copy failed, too much contents",
                "Paste failed, too much contents", "Switch", "Mode", "Please enter", "File type unsupported"};
        bookmarkLabels = new String[]{"Bookmarks", "Menu", "Back", "Open", "New", "New Bookmark", "New Folder", "Management", "Edit",
                "Move Up", "Move Down", "Move to Folder", "Sync Management", "Delete", "Delete All", "Export", "Import",
                "New Bookmark", "Folder", "Title", "URL", "Save", "Edit Bookmark", "Edit Folder", "OK",
                "Sure to delete bookmark?", "Folder", "/", "Sure to delete all bookmarks?",
                "Input incomplete, please fill out to continue!", "Bookmark Sync", "Open in Background",
                "Same bookmark already exists, overwrite?", "Move to Top", "Move to Bottom"};
        shortcutLabels = new String[]{"Reset to default", "Reserved Key", "This shortcut cannot be changed!", "Save successfully!"};
        updateLabels = new String[]{"Check for updates", "Check details", "Server is busy now, please try again later!",
                "Update package URL(with built-in browser):", "", "Download Address(URL)", "Update"};
        omaLabels = new String[]{"OMA Download", "Sure to download by oma?", "Type", "Name", "Size", "Vendor", "ObjectURI",
                "InstallNotifyURI", "NextURI", "InstallParam", "OMA description error, ojbect URL not exists"};
        fileLabels = new String[]{"File System", "Back", "Menu", "Open", "Delete", "Copy", "Paste", "Rename", "Operation",
                "Property", "Path", "Size", "Modified time", "Readable", "Writable", "Hide", "Name",
                "Copy successfully, select folder to paste.", "Copy first!", "Select Folder", "Exit", "Select File",
                "Operation failed!", "Download", "Filename", "Please enter filename", "Download path",
                "Please select folder", "Save", "*Please check the length", "*Please check the validity",
                "File already exists, please change the filename!", "Fail to create file:",
                "Suggest to modify permissions.", "Please try other folders",
                "Nimbus will change the filename by the limitation of devices",
                "Go to the download path of memory card or gallery to change'_'as '.' to install", "Task added",
                "Download succussfully",
                "This file doesn't support resuming from break point. It will restart after stop, sure to proceed?",
                "Some tasks are in process, sure to exit?", "Image", "Music", "Ring", "Picture", "Video", "Cancel"};
        downloadLabels = new String[]{"Switch", "Exit", "Management", "Pause", "Resume", "Restart", "Remove", "Wait", "Pause",
                "Finished", "Error", "Remove real file as well", "Downloaded Tasks", "Downloading Tasks", "", "Details",
                "Download Path", "File Size", "Completed", "Speed", "File Management", "Resume from break point",
                "Remove All", "Fail to create file", "Uploading data", "Insufficient storage space", "Left", "New Task",
                "Downloading", "Downloaded", "Start All", "Pause All"};
        themeLabels = new String[]{"Themes", "Black", "Pink", "Classic", "Night"};
        startupLabels = new String[]{"Initializing: ", " Nimbus ", " Configuration", " Dynamic data", " Checking for update",
                " Updating data", " Loading complete", " Operation cancelled", " Testing network",
                " Welcome to Nimbus", " Starting", " Testing complete", "Checking device fonts, please wait", "",
                "", "", "Connection failed", "Please contact local operators for GRPS service", "CMCC: ", "Unicom: ",
                "CT:", "Tel:10086", "Tel:10010", "Tel:10000", "Click to dial", "Click to enter start page"};
        softkeyLabels = new String[]{"OK", "Open in New", "Symbol/Paste(*)", "Clear", "Back", "Delete"};
        hintLabels = new String[]{"'0' to Start Page", "'9'to Forward", "'7'to Back", "'*'to Reload", "'1'to New Window",
                "'3'to Switch", "'#+2'to open Bookmark Management", "'1'to New Window", "'1'to Add Bookmark"};
        // The last reassignment. After it, every static label field matches its initial contents
        // again.
        keyLabels = new String[]{"Back to Start Page", "Context Menu", "Move Up", "Windows Switch", "Page Up/Move to Left",
                "OK", "Page Down/Move to Right", "Back", "Move Down", "Forward", "Reload", "Enter URL",
                "Open in Background", "Bookmark", "Window-Previous", "Add Bookmark", "Quick Search",
                "Window-Close Current", "File Management", "Copy", "Top/Bottom", "Switch to No Image", "Full Screen",
                "General Settings", "Pop-up Menu", "Page Info", "Clear History", "Download Manager", "Themes",
                "Rotate Screen", "Save Image", "Click Pre-load Link"};
    }

    /**
     * 清除静态引用
     */
    public static void staticSuperCleaningRoutine() {
        // Clears only the two static references. Unlike staticClinitSuperClone, it leaves every
        // label array as it is and makes no classLoaded call.
        controller = null;
        instance = null;
    }
}
