package calrarel;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * A MIDlet of the bundle. A new one re-initialises the classes that a destroyed run
 * left cleared; exit() destroys it and clears the statics of every class it loaded.
 */
public abstract class FakeMIDlet extends MIDlet {

	protected FakeMIDlet() {
		CalraRel.beforeStart();
	}

	/** The MIDlet ends itself. */
	public final void exit() {
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			return;
		}
		CalraRel.afterDestroy();
		notifyDestroyed();
	}
}
