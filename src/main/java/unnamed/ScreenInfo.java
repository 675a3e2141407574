package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/** The messenger's screen: a canvas that paints the current Component and hands it the keys. */
public final class ScreenInfo {

	private static Screen screen;
	private static Component current;
	private static boolean fullScreen;

	static {
		CalraRel.classLoaded("be");
		fullScreen = true;
	}

	private static final class Screen extends Canvas {

		Screen() {
			setFullScreenMode(fullScreen);
		}

		protected void paint(Graphics g) {
			if (current != null)
				current.paint(new GraphicsContext(g));
		}

		protected void keyPressed(int keyCode) {
			key(keyCode, 1);
		}

		protected void keyRepeated(int keyCode) {
			key(keyCode, 2);
		}

		private void key(int keyCode, int type) {
			int action = getGameAction(keyCode);
			int code = action == UP ? 1048587 : action == DOWN ? 1048588 : action == FIRE ? 1048589 : keyCode;
			if (current != null)
				current.handleKey(Math.max(keyCode, 0), code, type);
		}
	}

	private static Canvas canvas() {
		if (screen == null)
			screen = new Screen();
		return screen;
	}

	/** Makes the component the one shown; the canvas is returned to be put on the display. */
	public static Canvas setCurrent(Component component) {
		current = component;
		canvas().repaint();
		return screen;
	}

	static void repaint(Component component) {
		if (component == current)
			screen.repaint();
	}

	public static int getWidth() {
		return canvas().getWidth();
	}

	public static int getHeight() {
		return canvas().getHeight();
	}

	/** True when the canvas is full-screen, so a component draws its title itself. */
	public static boolean drawsOwnTitle() {
		return fullScreen;
	}

	public static void setTitle(String title) {
		canvas().setTitle(title);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("be");
		fullScreen = true;
	}

	public static void staticSuperCleaningRoutine() {
		screen = null;
		current = null;
	}
}
