/*
 * Paints with FrameRenderer into a 20×10 off-screen image and checks single pixels. It covers a
 * colour carrying a bit above its 24 RGB bits, the outline and two-half gradient of a selection
 * bar, a one-colour bar, and save/restore of the colour and the clip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FrameRendererTest {

	/**
	 * The mask drops the alpha byte so only RGB is compared.
	 */
	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void flaggedColoursSelectionBarAndSavedClip() {
		EmulatorSupport.boot();
		Image image = Image.createImage(20, 10);
		Graphics g = image.getGraphics();
		FrameRenderer painter = new FrameRenderer(g);
		// 0x1FF0000 sets a bit above the 24 RGB bits, yet the fill still comes out pure red.
		painter.setColor(0x1FF0000);
		painter.fillRect(0, 0, 20, 10);
		assertEquals(0xFF0000, pixel(image, 5, 5));
		// bar: outline, upper half from white to grey, lower half from black to blue
		painter.drawBar(new int[]{0x00FF00, 0xFFFFFF, 0x808080, 0x000000, 0x0000FF}, 0, 0, 20, 10, false);
		assertEquals(0x00FF00, pixel(image, 0, 5));
		assertEquals(0x00FF00, pixel(image, 5, 0));
		assertEquals(0x808080, pixel(image, 5, 4));
		assertEquals(0x000000, pixel(image, 5, 5));
		assertEquals(0x0000BF, pixel(image, 5, 8));
		// With a single colour and the last flag set, the bar is painted in that one colour up to
		// its corner pixel.
		painter.drawBar(new int[]{0x123456}, 0, 0, 20, 10, true);
		assertEquals(0x123456, pixel(image, 0, 0));
		painter.setColor(0xABCDEF);
		// The save happens while the colour is 0xABCDEF; restore brings back that colour and drops
		// the 5×5 clip, so the fill reaches (15, 8) outside it.
		painter.save();
		painter.clipRect(0, 0, 5, 5);
		painter.setColor(0);
		painter.restore();
		painter.fillRect(0, 0, 20, 10);
		assertEquals(0xABCDEF, pixel(image, 15, 8));
	}
}
