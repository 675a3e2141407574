package unnamed;

import calrarel.CalraRel;

/** A screen of the messenger, shown and given keys by ScreenInfo. */
public abstract class Component {

	public static int scrollbarWidth;

	static {
		CalraRel.classLoaded("ax");
		scrollbarWidth = 4;
	}

	/** Asks for a repaint if this is the screen shown. */
	public void invalidate() {
		ScreenInfo.repaint(this);
	}

	public abstract int getWidth();

	public abstract void paint(GraphicsContext g);

	/** type 1 pressed, 2 repeated; keyCode 1048587 up, 1048588 down, 1048589 fire, else the key's code. */
	public abstract void handleKey(int keyChar, int keyCode, int type);

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ax");
		scrollbarWidth = 4;
	}

	public static void staticSuperCleaningRoutine() {
	}
}
