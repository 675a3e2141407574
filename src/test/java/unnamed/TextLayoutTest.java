/*
 * Checks TextLayout wrapping, painting and emoji with the small system fonts. Class setup starts
 * the emulator with Host as the current MIDlet, loads the emoji table and builds the fonts once.
 * text() flattens the lines into a "|"-separated string, showing picture items as "[img]".
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextLayoutTest {

	private static Font[] fonts;

	/** A current MIDlet, through whose class the emulator finds resource images. */
	public static final class Host extends MIDlet {
		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	@BeforeClass
	public static void boot() throws Exception {
		EmulatorSupport.start(Host.class);
		EmojiTable.staticClinitSuperClone();
		fonts = GraphicsContext.createFonts(Font.SIZE_SMALL);
	}

	@After
	public void emojiFlag() {
		// Runs after every test to switch flag 141 back on, because the emoji test switches it off
		// partway through.
		FeatureFlags.setEnabled(141, true);
	}

	private static String text(TextLayout layout) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < layout.lines.size(); i++) {
			TextLine line = layout.getLine(i);
			out.append(i == 0 ? "" : "|");
			for (int j = 0; j < line.items.size(); j++)
				out.append(line.getItem(j).image != null ? "[img]" : line.getItem(j).text);
		}
		return out.toString();
	}

	@Test
	public void wrapsBetweenWordsAtTheWidthAndAtLineEnds() {
		TextLayout layout = new TextLayout();
		// The width holds "alpha beta " exactly, so "gamma" wraps to a new line and "\r\n" breaks
		// before "x". That makes three lines, and the total height is three times the font height.
		layout.maxWidth = fonts[0].stringWidth("alpha beta ");
		layout.appendText(fonts, "alpha beta gamma\r\nx", (byte) 1, (byte) 0, 0);
		assertEquals("alpha beta |gamma|x", text(layout));
		assertEquals(3 * fonts[0].getHeight(), layout.getTotalHeight());
	}

	@Test
	public void splitsAWordLongerThanTheWidth() {
		TextLayout layout = new TextLayout();
		// With room for just four characters, a word with no break point is cut into
		// four-character pieces.
		layout.maxWidth = fonts[0].stringWidth("abcd");
		layout.appendText(fonts, "abcdefgh", (byte) 1, (byte) 0, 0);
		assertEquals("abcd|efgh", text(layout));
	}

	@Test
	public void scrolledPartWayALineTheLastVisibleLineIsStillDrawn() {
		TextLayout layout = new TextLayout();
		layout.maxWidth = 50;
		layout.appendText(fonts, "M\nM\nM", (byte) 1, (byte) 0, 0);
		int h = fonts[0].getHeight();
		Image image = Image.createImage(50, 2 * h);
		layout.paint(fonts, new GraphicsContext(image.getGraphics()), 0, 0, 50, 2 * h, h / 2);
		int[] rgb = new int[50 * (h / 2)];
		image.getRGB(rgb, 0, 50, 0, 2 * h - h / 2, 50, h / 2);	// the top of the third line
		boolean drawn = false;
		for (int i = 0; i < rgb.length; i++)
			drawn |= (rgb[i] & 0xFFFFFF) != 0xFFFFFF;
		assertTrue(drawn);
	}

	@Test
	public void emojiBecomePicturesOnlyWhenFlagged() {
		TextLayout layout = new TextLayout();
		layout.maxWidth = 200;
		// While flag 141 is on, ":)" becomes one picture item; with the flag off, the text stays
		// exactly as written.
		layout.appendWithEmoji(fonts, "Hi :) there", (byte) 1, (byte) 0, 0);
		assertEquals("Hi [img] there", text(layout));
		FeatureFlags.setEnabled(141, false);
		layout = new TextLayout();
		layout.maxWidth = 200;
		layout.appendWithEmoji(fonts, "Hi :) there", (byte) 1, (byte) 0, 0);
		assertEquals("Hi :) there", text(layout));
	}
}
