package calrarel;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import calrarel.misc.PublicKeys;

/**
 * The runtime of the bundle. Every class reports itself by its short code when its
 * statics are set up; when a MIDlet is destroyed those classes are cleared through
 * ClassManager, and they are set up again before a MIDlet starts anew.
 */
public final class CalraRel {

	private static final Vector loaded = new Vector();
	private static final Vector cleared = new Vector();

	private CalraRel() {
	}

	public static void classLoaded(String code) {
		synchronized (loaded) {
			if (!loaded.contains(code))
				loaded.addElement(code);
			// A class that reports itself again is set up anew, so beforeStart must no longer set
			// it up.
			cleared.removeElement(code);
		}
	}

	public static boolean isLoaded(String code) {
		return loaded.contains(code) && !cleared.contains(code);
	}

	/** Clears the statics of every class loaded so far (a MIDlet was destroyed). */
	public static void afterDestroy() {
		String[] codes;
		synchronized (loaded) {
			// The codes are copied under the lock and cleared outside it, so ClassManager never
			// runs while another thread waits on the lock.
			codes = new String[loaded.size()];
			loaded.copyInto(codes);
		}
		for (int i = 0; i < codes.length; i++) {
			ClassManager.cleanClass(codes[i]);
			if (!cleared.contains(codes[i]))
				cleared.addElement(codes[i]);
		}
	}

	/** Sets up again the statics of the classes a destroyed MIDlet left cleared. */
	public static void beforeStart() {
		String[] codes;
		synchronized (loaded) {
			// This is a copy: a class set up again may report itself, which removes its code from
			// cleared while it is walked.
			codes = new String[cleared.size()];
			cleared.copyInto(codes);
		}
		for (int i = 0; i < codes.length; i++)
			ClassManager.reinitClass(codes[i]);
	}

	/** A resource image of the bundle; the code names the class asking for it. */
	public static Image createImage(String path, String code) throws IOException {
		return Image.createImage(path);
	}

	public static void globalKeyPressed(PublicKeys screen, int keyCode) {
		screen.__keyPressed(keyCode);
	}

	public static void globalKeyReleased(PublicKeys screen, int keyCode) {
		screen.__keyReleased(keyCode);
	}

	public static void globalKeyRepeated(PublicKeys screen, int keyCode) {
		screen.__keyRepeated(keyCode);
	}

	/**
	 * Called before a screen handles a command; true when the runtime consumed it.
	 * A command from a screen that is no longer shown is dropped here.
	 */
	public static boolean previewCommandAction(Displayable screen, Command command, Displayable source) {
		// Screen and source are compared only when a source is given. A caller passing the same
		// screen twice has only a null command consumed.
		return command == null || (source != null && screen != source);
	}
}
