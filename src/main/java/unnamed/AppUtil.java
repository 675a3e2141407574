package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * Shared helpers of the browser: the device, resource images, fonts, strings and forms.
 * A font id is a MIDP font's style bits plus its size (Font.STYLE_* | Font.SIZE_*, face system),
 * e.g. 0 plain medium, 8 plain small, 17 bold large.
 */
public final class AppUtil {

	/** The device family: -1 unknown, 0 Nokia, 1 Sony Ericsson, 2 Siemens, 3 Motorola, 4 Samsung. */
	public static int platform;

	private static Font[] fonts;

	static {
		CalraRel.classLoaded("f");
		platform = -1;
		fonts = new Font[32];
	}

	/** Finds the device family from microedition.platform. */
	public static void init() {
		String name = getProperty("microedition.platform");
		name = name == null ? "" : name.toLowerCase();
		// The index of the prefix found first is the platform number.
		String[] families = {"nokia", "sonyericsson", "sie", "moto", "samsung"};
		platform = -1;
		for (int i = 0; i < families.length && platform == -1; i++)
			if (name.startsWith(families[i]))
				platform = i;
	}

	/** Checks the device fonts: creates every font the browser may ask for. */
	public static void prepare() {
		// Sizes 0, 8 and 16 with every style 0 to 7 give 24 fonts.
		for (int size = 0; size <= 16; size += 8)
			for (int style = 0; style < 8; style++)
				cachedFont(style | size);
	}

	public static String getProperty(String key) {
		return System.getProperty(key);
	}

	/** A resource image by its number, e.g. "25" is /25.png. */
	public static Image loadImage(String name) throws IOException {
		return CalraRel.createImage("/" + name + ".png", "f");
	}

	/** Breaks text into lines no wider than width, at spaces where it can, at line breaks always. */
	public static char[][] wrapText(String text, int width, Font font) {
		char[] c = text.toCharArray();
		Vector lines = new Vector();
		int start = 0;
		while (start < c.length) {
			int end = start, space = -1;
			// The line grows while start..end still fits, and stops at a line break.
			while (end < c.length && c[end] != '\n' && font.charsWidth(c, start, end - start + 1) <= width) {
				if (c[end] == ' ')
					space = end;
				end++;
			}
			// A word cut by the width goes to the next line when a space after the line's start
			// can end this one.
			if (end < c.length && c[end] != '\n' && c[end] != ' ' && space > start)
				end = space;
			else if (end == start && c[end] != '\n')
				end++;
			char[] line = new char[end - start];
			System.arraycopy(c, start, line, 0, line.length);
			lines.addElement(line);
			// The space or line break a line ends at belongs to neither line.
			start = end < c.length && (c[end] == ' ' || c[end] == '\n') ? end + 1 : end;
		}
		char[][] result = new char[lines.size()][];
		lines.copyInto(result);
		return result;
	}

	// fonts by id

	public static Font cachedFont(int id) {
		// Any id maps into the 32-slot cache. E.g. 17 is style 1 (bold) with size 16 (large).
		id &= 31;
		if (fonts[id] == null)
			fonts[id] = Font.getFont(Font.FACE_SYSTEM, id & 7, id & 24);
		return fonts[id];
	}

	public static Font getFont(int id) {
		return cachedFont(id);
	}

	public static Font fontFor(int id) {
		return cachedFont(id);
	}

	/** The id of a font. */
	public static int fontId(Font font) {
		return font.getStyle() | font.getSize();
	}

	public static int getFontHeight(int id) {
		return cachedFont(id).getHeight();
	}

	public static int lineHeight(int id) {
		return cachedFont(id).getHeight();
	}

	public static int stringWidth(int id, String s) {
		return cachedFont(id).stringWidth(s);
	}

	public static int measureText(int id, String s) {
		return cachedFont(id).stringWidth(s);
	}

	public static int charWidth(int id, char c) {
		return cachedFont(id).charWidth(c);
	}

	public static int measureChar(int id, char c) {
		return cachedFont(id).charWidth(c);
	}

	/** How many leading characters of s fit in width. */
	public static int fitLength(String s, int width, int id) {
		Font font = cachedFont(id);
		int n = 0;
		while (n < s.length() && font.substringWidth(s, 0, n + 1) <= width)
			n++;
		return n;
	}

	// strings

	/** UTF-8 bytes of s; null for null. */
	public static byte[] toBytes(String s) {
		return s == null ? null : encode(s, "UTF-8");
	}

	/** The bytes of s in a page's charset; UTF-8 when the charset is not given or not known here. */
	public static byte[] encode(String s, String charset) {
		try {
			return s.getBytes(charset == null ? "UTF-8" : charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset falls back to UTF-8, and UTF-8 itself to the platform default;
			// the recursion ends because charset is then null.
			return charset == null || charset.equals("UTF-8") ? s.getBytes() : encode(s, null);
		}
	}

	public static char[] charsOf(StringBuffer sb) {
		char[] c = new char[sb.length()];
		sb.getChars(0, c.length, c, 0);
		return c;
	}

	/** A one-line text for a bookmark: control characters dropped, spaces trimmed; "" for null. */
	public static String clean(String s) {
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) >= ' ')
				sb.append(s.charAt(i));
		return sb.toString().trim();
	}

	/** The parts of s between separators, empty parts kept; null for null. */
	public static String[] split(String s, String sep) {
		if (s == null)
			return null;
		Vector parts = new Vector();
		int start = 0, at;
		while ((at = s.indexOf(sep, start)) != -1) {
			parts.addElement(s.substring(start, at));
			start = at + sep.length();
		}
		// The text after the last separator always makes a part. E.g. "a,,b" gives {"a", "", "b"},
		// and "" gives {""}.
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String combine(String a, String sep, String b) {
		return new StringBuffer(a).append(sep).append(b).toString();
	}

	/** s with its last characters replaced by the suffix, keeping its length. */
	public static String truncate(String s, String suffix) {
		// Text shorter than the suffix becomes just the suffix. E.g. "abcdef" with ".." gives
		// "abcd..".
		return s.substring(0, Math.max(0, s.length() - suffix.length())) + suffix;
	}

	/** A menu label behind its number, e.g. "1." + "Open". */
	public static String numbered(String number, String label) {
		return number + label;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean nonEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean hasText(String s) {
		return !isBlank(s);
	}

	/** Only digits, at least one. */
	public static boolean isNumeric(String s) {
		for (int i = 0; s != null && i < s.length(); i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		// Null and "" are not numeric.
		return nonEmpty(s);
	}

	/** The number at the start of s (a sign, digits; "120px" is 120), 0 when there is none. */
	public static int parseInt(String s) {
		s = s == null ? "" : s.trim();
		boolean minus = s.startsWith("-");
		// Examples: "-12px" gives -12, " +7" gives 7, "-" and "abc" give 0.
		long n = parseDigits(minus || s.startsWith("+") ? s.substring(1) : s);
		return (int) (minus ? -n : n);
	}

	/** The digits at the start of s as a number, at most Integer.MAX_VALUE. */
	public static int parseDigits(String s) {
		long n = 0;
		for (int i = 0; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++)
			n = Math.min(n * 10 + s.charAt(i) - '0', Integer.MAX_VALUE);
		return (int) n;
	}

	// flags and page items (codes and kinds as ListModel and ListItem list them)

	public static boolean hasFlag(int value, int flag) {
		return (value & flag) != 0;
	}

	public static boolean isSet(int value) {
		return value != 0;
	}

	/** The item is a text field (where the cursor goes first on a form page). */
	public static boolean isTextField(int code, int type) {
		return code == 3 && type == 1;
	}

	/** The item belongs to a link (its text or an image in it). */
	public static boolean isLinkItem(int code, int type) {
		return type == 11 && (code == 1 || code == 2);
	}

	/** The item is an image. */
	public static boolean isImageItem(int code, int type) {
		return code == 2;
	}

	/** A built-in address ("ext:..."), not one of the web. */
	public static boolean isSpecial(String name) {
		return name != null && name.startsWith("ext:");
	}

	public static boolean contains(int x, int y, int left, int top, int width, int height) {
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	/**
	 * The values of a page's form fields by field name (String to String): text fields and hidden
	 * fields always, checkboxes and radio buttons when checked, a select's selected (else first) option.
	 */
	public static Hashtable parseForm(ListModel page) {
		Hashtable form = new Hashtable();
		for (int i = 0; i < page.entries.size(); i++) {
			ListItem item = (ListItem) page.entries.elementAt(i);
			byte[] value = item.data;
			switch (item.kind) {
			case 1:
			case 8:
				break;
			case 2:
			case 3:
				// Checkboxes and radio buttons are sent only with bit 1 of their first attribute
				// set.
				if (item.attrs == null || !hasFlag(item.attrs[0], 1))
					continue;
				break;
			case 6:
				Object[] pick = null;
				for (int k = 0; item.options != null && k < item.options.size(); k++) {
					Object[] option = (Object[]) item.options.elementAt(k);
					// The first selected option wins, or else the first option. A select without
					// options is not sent.
					if (pick == null || ((Boolean) option[2]).booleanValue() && !((Boolean) pick[2]).booleanValue())
						pick = option;
				}
				if (pick == null)
					continue;
				value = (byte[]) pick[1];
				break;
			default:
				continue;
			}
			// Nameless fields are left out; a later field of the same name replaces an earlier
			// one.
			if (item.name != null)
				form.put(item.name, PageWriter.text(value));
		}
		return form;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("f");
		platform = -1;
		fonts = new Font[32];
	}

	public static void staticSuperCleaningRoutine() {
		fonts = null;
	}
}
