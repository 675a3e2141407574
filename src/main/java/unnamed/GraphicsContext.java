/*
 * Wraps a canvas Graphics for Component painting, taking colours from Theme.colors by index.
 * Besides plain drawing and clipping calls, it draws a header strip of tiles and a title, and a
 * scrollbar whose thumb follows the shown range. getHeaderHeight sizes the header that drawHeader
 * fills, so both should get the same tiles.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/** Draws for a Component on the canvas' Graphics, with Theme's colours by index. */
public final class GraphicsContext {

	private final Graphics g;

	static {
		CalraRel.classLoaded("ba");
	}

	public GraphicsContext(Graphics g) {
		this.g = g;
	}

	/** The fonts of a list in one size: 0 plain, 1 bold. */
	public static Font[] createFonts(int size) {
		return new Font[] { Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, size) };
	}

	/** The height of a header holding these tiles and a line of title. */
	public static int getHeaderHeight(ImageRegion[] tiles) {
		// The height is the taller of a default-font line and the tallest tile, plus 2: font 14
		// with tiles of 16 gives 18, and null tiles give 16.
		int height = Font.getDefaultFont().getHeight();
		for (int i = 0; tiles != null && i < tiles.length; i++)
			height = Math.max(height, tiles[i].clipHeight);
		return height + 2;
	}

	public Graphics getGraphics() {
		return g;
	}

	public void setColor(byte index) {
		g.setColor(Theme.colors[index]);
	}

	public void drawHeader(ImageRegion[] tiles, String title, int height) {
		// Index 3 fills the full screen width from the top, whatever the clip.
		setColor((byte) 3);
		g.fillRect(0, 0, ScreenInfo.getWidth(), height);
		int x = 1;
		for (int i = 0; tiles != null && i < tiles.length; i++) {
			// Each tile is centred vertically and followed by a 1-pixel gap; the title starts 1
			// pixel after the last gap.
			drawTile(tiles[i], x, (height - tiles[i].clipHeight) / 2);
			x += tiles[i].clipWidth + 1;
		}
		if (title != null) {
			setColor((byte) 4);
			g.setFont(Font.getDefaultFont());
			g.drawString(title, x + 1, 1, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** A bar with a thumb for the shown part of the items. */
	public void drawScrollbar(int x, int y, int width, int height, int first, int shown, int total) {
		setColor((byte) 5);
		g.fillRect(x, y, width, height);
		// With total 0 only the track is drawn, so the division below is never by zero.
		if (total > 0) {
			setColor((byte) 6);
			// The shown count is capped at total and the thumb is at least 2 pixels tall: height
			// 100, first 5, shown 10, total 50 puts it at y+10 with height 20.
			g.fillRect(x, y + height * first / total, width, Math.max(2, height * Math.min(shown, total) / total));
		}
	}

	public void drawTile(ImageRegion tile, int x, int y) {
		tile.draw(g, x, y);
	}

	public void setStrokeStyle(int style) {
		g.setStrokeStyle(style);
	}

	public void setFont(Font font) {
		g.setFont(font);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawString(String s, int x, int y, int anchor) {
		g.drawString(s, x, y, anchor);
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	public void setClip(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}

	public void clipRect(int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
	}

	public int getClipX() {
		return g.getClipX();
	}

	public int getClipY() {
		return g.getClipY();
	}

	public int getClipWidth() {
		return g.getClipWidth();
	}

	public int getClipHeight() {
		return g.getClipHeight();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ba");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
