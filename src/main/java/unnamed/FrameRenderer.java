package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * Draws a frame on the Graphics of the canvas being painted. A colour may carry the bit
 * 0x1000000 (the splash screen's colours do): it marks a colour given as a literal RGB
 * value; only the low 24 bits are drawn. save/restore keep colour, font and clip.
 */
public final class FrameRenderer {

	public Graphics graphics;
	private final Stack saved = new Stack();

	static { CalraRel.classLoaded("z"); }

	public FrameRenderer(Graphics graphics) {
		this.graphics = graphics;
	}

	public final void setGraphics(Graphics graphics) {
		this.graphics = graphics;
		// The saved states belong to the previous Graphics, so they are dropped.
		this.saved.removeAllElements();
	}

	public final void setColor(int color) {
		// Graphics takes 0xRRGGBB, so the marker bit 0x1000000 and anything above 24 bits are
		// masked off.
		this.graphics.setColor(color & 0xFFFFFF);
	}

	public final void setFont(Font font) {
		this.graphics.setFont(font);
	}

	public final Font getFont() {
		return this.graphics.getFont();
	}

	public final void fillRect(int x, int y, int w, int h) {
		this.graphics.fillRect(x, y, w, h);
	}

	public final void drawRect(int x, int y, int w, int h) {
		this.graphics.drawRect(x, y, w, h);
	}

	public final void drawString(String s, int x, int y, int anchor) {
		this.graphics.drawString(s, x, y, anchor);
	}

	public final void drawChars(char[] c, int offset, int length, int x, int y, int anchor) {
		this.graphics.drawChars(c, offset, length, x, y, anchor);
	}

	public final void drawImage(Image image, int x, int y, int anchor) {
		this.graphics.drawImage(image, x, y, anchor);
	}

	/**
	 * A selection bar: colours {outline, upper half top, upper half bottom, lower half top,
	 * lower half bottom}, each half a vertical gradient; flat fills it with the first colour only.
	 */
	public final void drawBar(int[] colors, int x, int y, int w, int h, boolean flat) {
		// Fewer than five colours cannot describe the two gradients, so the bar is drawn flat.
		if (flat || colors.length < 5) {
			this.setColor(colors[0]);
			this.graphics.fillRect(x, y, w, h);
			return;
		}
		// With an odd h, the lower half takes the extra row: h 5 gives 2 upper rows and 3 lower
		// rows.
		int half = h >> 1;
		for (int i = 0; i < h; i++) {
			boolean upper = i < half;
			this.setColor(blend(colors[upper ? 1 : 3], colors[upper ? 2 : 4], upper ? i : i - half, upper ? half : h - half));
			this.graphics.drawLine(x, y + i, x + w - 1, y + i);
		}
		this.setColor(colors[0]);
		// The outline is drawn after the gradient so it stays on top.
		this.drawBox(x, y, w, h, 0, false);
	}

	private static int blend(int from, int to, int step, int steps) {
		int result = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			int a = from >> shift & 0xFF, b = to >> shift & 0xFF;
			// Each channel is interpolated linearly, so step 0 gives from and step steps-1 gives
			// to. Math.max avoids division by zero for a one-row half. From 0 to 0xFF over 3
			// steps, step 1 gives 0x7F. Only bits 0 to 23 are built, so the marker bit is never
			// carried.
			result |= a + (b - a) * step / Math.max(steps - 1, 1) << shift;
		}
		return result;
	}

	public final void drawText(String s, int x, int y, int w, int h, int halign, int valign) {
		this.drawText(s, x, y, w, h, halign, valign, false);
	}

	/** Text in a box: halign 1 left, 2 centre, 3 right; valign 1 top, 2 middle, 3 bottom; clip keeps it inside. */
	public final void drawText(String s, int x, int y, int w, int h, int halign, int valign, boolean clip) {
		Font font = this.graphics.getFont();
		int free = w - font.stringWidth(s);
		// free is negative when the text is wider than the box, so centred or right-aligned text
		// starts left of x. Only clip keeps it inside.
		int tx = halign == 2 ? x + free / 2 : halign == 3 ? x + free : x;
		free = h - font.getHeight();
		int ty = valign == 2 ? y + free / 2 : valign == 3 ? y + free : y;
		if (clip) {
			// save comes before clipRect because clipRect only narrows the clip, and only restore
			// can widen it back.
			this.save();
			this.clipRect(x, y, w, h);
		}
		this.graphics.drawString(s, tx, ty, Graphics.TOP | Graphics.LEFT);
		if (clip)
			this.restore();
	}

	/** The outline of a w by h box (filled when fill), corners rounded by arc. */
	public final void drawBox(int x, int y, int w, int h, int arc, boolean fill) {
		if (fill)
			this.graphics.fillRoundRect(x, y, w, h, arc, arc);
		else
			this.graphics.drawRoundRect(x, y, w - 1, h - 1, arc, arc);
	}

	public final void clipRect(int x, int y, int w, int h) {
		this.graphics.clipRect(x, y, w, h);
	}

	public final void save() {
		Graphics g = this.graphics;
		// Every save must be matched by a restore. Popping an empty stack throws
		// EmptyStackException.
		this.saved.push(new Object[]{new int[]{g.getColor(), g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()}, g.getFont()});
	}

	public final void restore() {
		Object[] state = (Object[]) this.saved.pop();
		int[] values = (int[]) state[0];
		this.setColor(values[0]);
		this.graphics.setClip(values[1], values[2], values[3], values[4]);
		this.graphics.setFont((Font) state[1]);
	}

	public static void staticClinitSuperClone() { CalraRel.classLoaded("z"); } public static void staticSuperCleaningRoutine() {  }
}
