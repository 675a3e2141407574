/*
 * Boots MicroEmulator once per JVM with a no-UI display and in-memory RMS, then starts MIDlets the
 * way the emulator's launcher does. startBrowser builds on this: it clears WebClient.controller,
 * starts WebClient, and polls until the splash is gone and the browser screen is the current
 * Displayable.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Boots MicroEmulator's device in the test JVM, as its Headless start does, with RMS in memory. */
public final class EmulatorSupport {

	/**
	 * Non-null once booted; boot is synchronized, so concurrent callers build only one emulator.
	 */
	private static Common emulator;

	public static synchronized void boot() {
		if (emulator != null)
			return;
		// Headless mode is set before any AWT-backed device class is created.
		System.setProperty("java.awt.headless", "true");
		// The context hands the emulator a no-UI display and J2SE input, display and fonts, loads
		// resources from the test classpath, and refuses every platformRequest.
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent displayComponent = new NoUiDisplayComponent();
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() { return displayComponent; }
			public InputMethod getDeviceInputMethod() { return inputMethod; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fontManager; }
			public InputStream getResourceAsStream(String name) { return EmulatorSupport.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		emulator = new Common(context);
		List params = new ArrayList();
		// "--rms memory" keeps record stores in memory, so nothing outlives the JVM, and the
		// @Before in ConfigTest can wipe them.
		params.add("--rms");
		params.add("memory");
		emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
	}

	/** Creates a MIDlet in a context of its own and starts it, as the emulator's launcher does. */
	public static MIDlet start(Class midletClass) throws Exception {
		boot();
		MIDletContext context = new MIDletContext();
		// The thread's MIDlet context is set before the MIDlet is constructed, so its constructor
		// can find that context; it is then registered, made current and started.
		MIDletBridge.setThreadMIDletContext(context);
		MIDlet midlet = (MIDlet) midletClass.newInstance();
		MIDletBridge.registerMIDletContext(context);
		MIDletBridge.setCurrentMIDlet(midlet);
		MIDletBridge.getMIDletAccess(midlet).startApp();
		return midlet;
	}

	/** Starts the browser and waits until its splash has handed over to the browser screen. */
	public static BrowserContext startBrowser() throws Exception {
		// Clearing the controller first makes the wait loop below wait for the new instance.
		WebClient.controller = null;
		start(WebClient.class);
		// Polls for up to 600 × 50 ms, about 30 s, until a view exists, the loading screen is gone
		// and the controller is on screen.
		for (int i = 0; i < 600 && (WebClient.controller == null || WebClient.controller.getView() == null
				|| WebClient.instance.loadingScreen != null || WebClient.instance.display.getCurrent() != WebClient.controller); i++)
			Thread.sleep(50);
		return WebClient.controller;
	}

	public static Display display(MIDlet midlet) {
		return Display.getDisplay(midlet);
	}
}
