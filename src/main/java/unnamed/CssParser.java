package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import calrarel.CalraRel;

/**
 * Style sheets: rules maps each selector ("p", "#id", ".class", "div.class", "ul li") to a
 * Hashtable of its declarations (property name to CssValue). What a rule gives is asked by
 * kind: 1 colour, 2 background colour, 3 borders (int[2][3]), 4 text-align, 5 font size.
 * Colours are 0xRRGGBB and sizes Font sizes (8 small, 0 medium, 16 large); -1 or null is none.
 */
public final class CssParser
{
	static
	{
		CalraRel.classLoaded("m");
	}
	private static final String[] COLOR_NAMES = { "black", "white", "red", "green", "blue", "yellow", "gray", "grey", "silver", "maroon", "navy", "purple", "olive", "teal", "lime", "aqua", "fuchsia", "orange" };
	private static final int[] COLORS = { 0, 0xffffff, 0xff0000, 0x8000, 0xff, 0xffff00, 0x808080, 0x808080, 0xc0c0c0, 0x800000, 0x80, 0x800080, 0x808000, 0x8080, 0xff00, 0xffff, 0xff00ff, 0xffa500 };
	public Hashtable rules;

	/** Adds the rules of a style sheet to rules; a later declaration of a selector wins. */
	public final void parseSheet(final String css) {
		final StringBuffer sb = new StringBuffer(css);
		// Comments are overwritten with spaces rather than cut out, so s keeps the length of css
		// and every index found in css stays valid in sb. An unclosed comment is blanked to the
		// end of the sheet.
		for (int i = css.indexOf("/*"), e; i >= 0; i = css.indexOf("/*", e)) {
			e = css.indexOf("*/", i + 2);
			e = (e < 0) ? css.length() : (e + 2);
			for (int k = i; k < e; ++k) {
				sb.setCharAt(k, ' ');
			}
		}
		final String s = sb.toString();
		// Each pass reads one selector list and its block. After an at-rule, i is only just past
		// its '{'.
		for (int i = 0, open; (open = s.indexOf('{', i)) >= 0; ) {
			String selectors = s.substring(i, open);
			// Only the text after the last '}' or ';' before the '{' is the selector list. This
			// drops an at-rule's closing '}' and statements such as "@import x;" that come before
			// a rule.
			selectors = selectors.substring(Math.max(selectors.lastIndexOf('}'), selectors.lastIndexOf(';')) + 1).trim();
			i = open + 1;
			// i was moved only past the '{', so the rules inside the at-rule are read by the next
			// passes.
			if (selectors.startsWith("@")) {
				// an at-rule: the rules inside it are read as if outside
				continue;
			}
			int close = s.indexOf('}', open);
			// A block with no '}' runs to the end of the sheet.
			if (close < 0) {
				close = s.length();
			}
			final Hashtable declarations = this.parseDeclarations(s.substring(open + 1, close));
			i = close + 1;
			for (int j = 0, e; j < selectors.length(); j = e + 1) {
				if ((e = selectors.indexOf(',', j)) < 0) {
					e = selectors.length();
				}
				final StringBuffer selector = new StringBuffer();
				for (int k = j; k < e; ++k) {
					final char c = selectors.charAt(k);
					// White space and '>' both become a single space. "ul > li", "ul  li" and "ul
					// li" are all stored as the key "ul li".
					if (c > ' ' && c != '>') {
						selector.append(c);
					}
					else if (selector.length() > 0 && selector.charAt(selector.length() - 1) != ' ') {
						selector.append(' ');
					}
				}
				final String key = selector.toString().trim();
				// Selectors already in rules are merged: a property declared again is overwritten,
				// and the others are kept.
				Hashtable rule = (Hashtable)this.rules.get(key);
				if (rule == null) {
					this.rules.put(key, rule = new Hashtable());
				}
				for (Enumeration names = declarations.keys(); names.hasMoreElements(); ) {
					final Object name = names.nextElement();
					rule.put(name, declarations.get(name));
				}
			}
		}
	}

	/** "name: value; ..." as property name (lower case) to CssValue, without "!important". */
	public final Hashtable parseDeclarations(final String s) {
		final Hashtable declarations = new Hashtable();
		for (int i = 0, e; i < s.length(); i = e + 1) {
			if ((e = s.indexOf(';', i)) < 0) {
				e = s.length();
			}
			final int colon = s.indexOf(':', i);
			// A part with no ':' before its ';', or with an empty name (colon == i), is skipped.
			if (colon > i && colon < e) {
				String value = s.substring(colon + 1, e);
				// Everything from the first '!' is dropped, "!important" included.
				final int important = value.indexOf('!');
				if (important >= 0) {
					value = value.substring(0, important);
				}
				declarations.put(s.substring(i, colon).trim().toLowerCase(), new CssValue(value.trim()));
			}
		}
		return declarations;
	}

	/** A colour by name, "#rgb", "#rrggbb", "rrggbb" or "rgb(r, g, b)"; -1 when it is none of these. */
	public static int parseColor(String s) {
		s = s.trim().toLowerCase();
		// Names are tried before the numeric forms.
		for (int i = 0; i < COLOR_NAMES.length; ++i) {
			if (COLOR_NAMES[i].equals(s)) {
				return COLORS[i];
			}
		}
		try {
			if (s.startsWith("rgb(") && s.endsWith(")")) {
				int color = 0;
				// Each of the three components is shifted in: "rgb(255, 128, 0)" gives 0xff8000.
				// Values over 255 are clamped to 255.
				for (int i = 4, e, n = 0; n < 3; ++n, i = e + 1) {
					if ((e = s.indexOf((n < 2) ? ',' : ')', i)) < 0) {
						return -1;
					}
					color = color << 8 | Math.min(255, Integer.parseInt(s.substring(i, e).trim()));
				}
				return color;
			}
			if (s.startsWith("#")) {
				s = s.substring(1);
				// The short form doubles each digit: "#f80" becomes "ff8800".
				if (s.length() == 3) {
					s = new StringBuffer().append(s.charAt(0)).append(s.charAt(0)).append(s.charAt(1)).append(s.charAt(1)).append(s.charAt(2)).append(s.charAt(2)).toString();
				}
			}
			// A sign is refused because Integer.parseInt would accept one. Six hex digits without
			// '#' are also taken as a colour.
			if (s.length() == 6 && s.charAt(0) != '-' && s.charAt(0) != '+') {
				return Integer.parseInt(s, 16);
			}
		}
		catch (NumberFormatException ex) {
			// not a number: not a colour
		}
		return -1;
	}

	/** The colour of a CssValue (or null): the value itself, or else the first of its words that is a colour. */
	public static int parseColorValue(final Object value) {
		if (value == null) {
			return -1;
		}
		final String s = ((CssValue)value).text;
		int color = parseColor(s);
		// The value is split on single spaces, and the first word that parses wins. "url(x)
		// no-repeat #336699" gives 0x336699, and the empty words left by double spaces give -1.
		for (int i = 0, e; color == -1 && i < s.length(); i = e + 1) {
			if ((e = s.indexOf(' ', i)) < 0) {
				e = s.length();
			}
			color = parseColor(s.substring(i, e));
		}
		return color;
	}

	/** The Font size of a font-size CssValue (or null): a keyword, or a length in px, pt, em or %. */
	public static int parseSize(final Object value) {
		if (value == null) {
			return -1;
		}
		final String s = ((CssValue)value).text.toLowerCase();
		// Any keyword containing "small" or "large" ("x-small", "smaller", "larger") maps to the
		// same size as the plain word.
		if (s.indexOf("small") >= 0) {
			return 8;
		}
		if (s.indexOf("large") >= 0) {
			return 16;
		}
		if ("medium".equals(s)) {
			return 0;
		}
		int n = 0;
		// Only the leading digits and dots are read. A value with no leading number fails to parse
		// and gives -1.
		while (n < s.length() && (Character.isDigit(s.charAt(n)) || s.charAt(n) == '.')) {
			++n;
		}
		double px;
		try {
			px = Double.parseDouble(s.substring(0, n));
		}
		catch (NumberFormatException ex) {
			return -1;
		}
		// A number with no unit is taken as px. pt is 4/3 px, while em and % are relative to 16px:
		// 12pt is 16px, and 0.75em is 12px.
		if (s.endsWith("pt")) {
			px = px * 4 / 3;
		}
		else if (s.endsWith("em")) {
			px *= 16;
		}
		else if (s.endsWith("%")) {
			px = px * 16 / 100;
		}
		// Below 13px is small, above 16px is large, and 13 to 16 inclusive is medium. So 12pt
		// (16px) is medium and 0.75em (12px) is small.
		return (px < 13) ? 8 : ((px > 16) ? 16 : 0);
	}

	/**
	 * The top [0] and bottom [1] borders of declarations as {width, style, colour} (style 1 a line),
	 * from border, border-top and border-bottom; -1 where not given; null when none is given.
	 */
	public static int[][] borderValues(final Hashtable declarations) {
		final String[] names = { "border", "border-top", "border-bottom" };
		int[][] borders = null;
		// "border" is read first and sets both sides. border-top and border-bottom set only their
		// own side, so they override it.
		for (int p = 0; p < 3; ++p) {
			final CssValue value = (CssValue)declarations.get(names[p]);
			if (value == null) {
				continue;
			}
			if (borders == null) {
				borders = new int[][] { { -1, -1, -1 }, { -1, -1, -1 } };
			}
			// The trailing space lets the last word end at a space like the others.
			final String s = value.text.toLowerCase() + " ";
			for (int i = 0, e; (e = s.indexOf(' ', i)) >= 0; i = e + 1) {
				final String word = s.substring(i, e);
				final int color = parseColor(word);
				int k = 2;
				int v = color;
				if (color == -1) {
					k = 0;
					// The index of the word in the string gives the width: " thin " is at 0 (width
					// 1), " medium " at 5 (2) and " thick " at 12 (3).
					final int thick = " thin medium thick ".indexOf(" " + word + " ");
					if (thick >= 0) {
						v = thick / 5 + 1;
					}
					else if (word.length() > 0 && Character.isDigit(word.charAt(0))) {
						// Only the leading digits count: "2px" gives 2 and "1.5px" gives 1.
						v = 0;
						for (int n = 0; n < word.length() && Character.isDigit(word.charAt(n)); ++n) {
							v = v * 10 + word.charAt(n) - '0';
						}
					}
					else {
						// Any other word sets the style: 1 for a known line style, -1 otherwise
						// (for example "none"). Later words overwrite earlier ones.
						k = 1;
						v = (" solid dashed dotted double groove ridge inset outset ".indexOf(" " + word + " ") >= 0) ? 1 : -1;
					}
				}
				for (int side = 0; side < 2; ++side) {
					if (p == 0 || p == side + 1) {
						borders[side][k] = v;
					}
				}
			}
		}
		return borders;
	}

	/** What the rule of the selector gives of the kind (see the class). */
	public static Object findObject(final String selector, final Hashtable rules, final int kind) {
		final Hashtable rule;
		if (rules == null || (rule = (Hashtable)rules.get(selector)) == null) {
			return null;
		}
		if (kind == 3) {
			return borderValues(rule);
		}
		if (kind == 4) {
			final CssValue align = (CssValue)rule.get("text-align");
			return (align == null) ? null : align.text;
		}
		// kind 1 reads "color". Any other kind first reads the "background" shorthand (its first
		// colour word), and kind 2 then falls back to background-color.
		int v = (kind == 5) ? parseSize(rule.get("font-size")) : parseColorValue(rule.get((kind == 1) ? "color" : "background"));
		if (v == -1 && kind == 2) {
			v = parseColorValue(rule.get("background-color"));
		}
		return (v == -1) ? null : new Integer(v);
	}

	/**
	 * Only for the kinds whose result is an Integer (1, 2 and 5). Kinds 3 and 4 return other
	 * types, and the cast would fail.
	 */
	public static int findValue(final String selector, final Hashtable rules, final int kind) {
		final Object v = findObject(selector, rules, kind);
		return (v == null) ? -1 : ((Integer)v).intValue();
	}

	/** findObject for a class attribute: the first of its classes that has a rule giving it. */
	public static Object findClassObject(final String classes, final Hashtable rules, final int kind) {
		Object v = null;
		// Classes are split on single spaces and tried in attribute order. The first class whose
		// rule gives the kind wins.
		for (int i = 0, e; v == null && i < classes.length(); i = e + 1) {
			if ((e = classes.indexOf(' ', i)) < 0) {
				e = classes.length();
			}
			v = findObject("." + classes.substring(i, e), rules, kind);
		}
		return v;
	}

	public static int findClassValue(final String classes, final Hashtable rules, final int kind) {
		final Object v = findClassObject(classes, rules, kind);
		return (v == null) ? -1 : ((Integer)v).intValue();
	}

	/**
	 * The declarations of the descendant rules ("div p", "#menu .item a") whose last part is the
	 * target ("#id", ".class" or a tag) and whose other parts are, in order, open elements:
	 * the stacks hold per open element its "#id" (or "default-id"), ".class" and tag.
	 */
	public static Hashtable matchRules(final String target, final Stack ids, final Stack classes, final Stack tags, final Hashtable rules) {
		if (rules == null) {
			return null;
		}
		final char c = target.charAt(0);
		final String tag = (c == '#' || c == '.') ? null : target;
		final Hashtable result = new Hashtable();
		for (Enumeration keys = rules.keys(); keys.hasMoreElements(); ) {
			final String selector = (String)keys.nextElement();
			// Selectors without a space are simple rules, and findObject serves them. Only
			// descendant rules are matched here.
			int end = selector.lastIndexOf(' ');
			if (end < 0 || !matches(selector.substring(end + 1), tag, (c == '#') ? target : null, (c == '.') ? target : null)) {
				continue;
			}
			boolean found = true;
			// Parts are matched right to left against open elements from the deepest outward. d is
			// not reset between parts, so each part must match an element outside the previous
			// part's match. Elements in between may be skipped.
			for (int d = tags.size(); found && end > 0; ) {
				final int start = selector.lastIndexOf(' ', end - 1) + 1;
				final String part = selector.substring(start, end);
				do {
					found = --d >= 0;
				} while (found && !matches(part, (String)tags.elementAt(d), (String)ids.elementAt(d), (String)classes.elementAt(d)));
				end = start - 1;
			}
			// When several matching rules set the same property, the one that ends up in result
			// follows the Hashtable's enumeration order.
			if (found) {
				final Hashtable rule = (Hashtable)rules.get(selector);
				for (Enumeration names = rule.keys(); names.hasMoreElements(); ) {
					final Object name = names.nextElement();
					result.put(name, rule.get(name));
				}
			}
		}
		return result;
	}

	/** Whether each piece of a simple selector (tag or *, #id, .class) is the element's; null is none. */
	private static boolean matches(final String part, final String tag, final String id, final String cls) {
		// "div.a#b" is checked as "div", ".a" and "#b", and every piece must match. An empty part
		// matches anything.
		for (int i = 0, e; i < part.length(); i = e) {
			for (e = i + 1; e < part.length() && part.charAt(e) != '.' && part.charAt(e) != '#'; ++e) {
			}
			final String piece = part.substring(i, e);
			final boolean ok;
			if (piece.charAt(0) == '#') {
				ok = piece.equals(id);
			}
			else if (piece.charAt(0) == '.') {
				// cls is held as ".a b", so a class piece matches any of the space-separated
				// names.
				ok = cls != null && cls.startsWith(".") && (" " + cls.substring(1) + " ").indexOf(" " + piece.substring(1) + " ") >= 0;
			}
			else {
				ok = piece.equals(tag) || "*".equals(piece);
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("m");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
