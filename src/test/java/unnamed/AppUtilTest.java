/*
 * Checks AppUtil's parsing and text helpers against fixed inputs. It also checks parseForm against
 * a page built with PageWriter, whose field names and values parseForm reads back into a
 * Hashtable.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class AppUtilTest {

	private static byte[] b(String s) {
		return AppUtil.toBytes(s);
	}

	@Test
	public void numbersFromAttributesAndLinkTexts() {
		// parseInt skips leading blanks, takes an optional sign and the digits after it, and gives
		// 0 when no digits lead, as for "wide" or null.
		assertEquals(120, AppUtil.parseInt(" 120px"));
		assertEquals(-1, AppUtil.parseInt("-1"));
		assertEquals(2, AppUtil.parseInt("+2"));
		assertEquals(0, AppUtil.parseInt("wide"));
		assertEquals(0, AppUtil.parseInt(null));
		// Eleven nines overflow an int, so parseDigits gives Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, AppUtil.parseDigits("99999999999"));
		assertTrue(AppUtil.isNumeric("042"));
		assertFalse(AppUtil.isNumeric("4a"));
		assertFalse(AppUtil.isNumeric(""));
	}

	@Test
	public void splittingCleaningAndEncoding() throws Exception {
		// Two separators side by side yield an empty part, so "name||url" splits into three.
		String[] parts = AppUtil.split("name||url", "|");
		assertEquals(3, parts.length);
		assertEquals("", parts[1]);
		assertEquals("url", parts[2]);
		assertNull(AppUtil.split(null, "|"));
		// clean trims the ends and turns the inner run "\r\n " into one space.
		assertEquals("My site", AppUtil.clean("  My\r\n site\t "));
		assertEquals("", AppUtil.clean(null));
		// Here 9 chars become 7 plus the 2 of "..", keeping the length 9.
		assertEquals("Long ti..", AppUtil.truncate("Long titl", ".."));
		assertArrayEquals("\u00e9".getBytes("UTF-8"), AppUtil.encode("\u00e9", null));
		// ISO-8859-1 gives é as the single byte 0xE9, where UTF-8 takes two bytes.
		assertArrayEquals(new byte[]{(byte) 0xe9}, AppUtil.encode("\u00e9", "ISO-8859-1"));
		// a charset not known here falls back to UTF-8
		assertArrayEquals("\u00e9".getBytes("UTF-8"), AppUtil.encode("\u00e9", "x-unknown"));
		// isBlank holds for whitespace only, nonEmpty counts a lone space, and hasText fails on
		// null.
		assertTrue(AppUtil.isBlank(" \t") && AppUtil.nonEmpty(" ") && !AppUtil.hasText(null));
	}

	@Test
	public void wrapsTextByWidthAtSpaces() {
		EmulatorSupport.boot();
		javax.microedition.lcdui.Font font = AppUtil.getFont(8);
		// The width is exactly that of "Checking device", so the line breaks at the space before
		// "fonts", and the newline puts "please" on its own line.
		int w = font.stringWidth("Checking device");
		char[][] lines = AppUtil.wrapText("Checking device fonts\nplease", w, font);
		assertEquals("Checking device", new String(lines[0]));
		assertEquals("fonts", new String(lines[1]));
		assertEquals("please", new String(lines[2]));
		assertEquals(3, lines.length);
		assertEquals(8, AppUtil.fontId(font));
		// A width of one 'W' fits 1 character of "Wide".
		assertEquals(1, AppUtil.fitLength("Wide", font.charWidth('W'), 8));
	}

	@Test
	public void parseFormReadsTheFieldsAPageHolds() {
		EmulatorSupport.boot();
		ListModel page = new ListModel();
		page.width = 200;
		PageWriter out = PageWriter.open(page);
		out.start();
		out.addInput(b("n"), b("Home"), b("n"), 1, -1, 1024, 0, -1, -1, false);
		// The input v has no value and comes back as an empty string.
		out.addInput(b("v"), null, b("v"), 1, -1, 1024, 0, -1, -1, false);
		out.addHidden(b("i"), b("7"), -1, b("i"));
		// Of the two catalog items of type 3, only the checked one, 5, is read.
		out.addCheckable(b("catalog"), b("3"), -1, false, 3, b("catalog"), false, false);
		out.addCheckable(b("catalog"), b("5"), -1, true, 3, b("catalog"), false, false);
		out.addCheckable(b("box"), b("on"), -1, false, 2, b("box"), false, false);
		Vector options = new Vector();
		options.addElement(PageWriter.createOption("A", "1", false));
		options.addElement(PageWriter.createOption("B", "2", false));
		out.addSelect(b("cl"), b("cl"), false, false, -1, -1, (byte) 1, options, 100);
		out.addButton(b("go"), b("Go"), null, -1, 4, new byte[]{0}, b("go"));
		out.end();
		out.close();
		Hashtable form = AppUtil.parseForm(page);
		assertEquals("Home", form.get("n"));
		assertEquals("", form.get("v"));
		assertEquals("7", form.get("i"));
		assertEquals("5", form.get("catalog"));
		assertEquals("2", form.get("cl"));
		// n, v, i, catalog and cl make five; the unchecked box and the button go add none.
		assertEquals(5, form.size());
		// the cursor goes to the first text field of a form page
		assertTrue(AppUtil.isTextField(page.itemCodes[0], page.itemTypes[0]));
		assertFalse(AppUtil.isTextField(page.itemCodes[2], page.itemTypes[2]));
	}
}
