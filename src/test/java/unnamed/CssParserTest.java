/*
 * Checks CssParser's colour and size parsing, its stylesheet and declaration parsing, and its rule
 * lookups. The lookups go by plain selector, by a class attribute, and by descendant selectors
 * matched against stacks of open elements. Each sheet test gives the parser a fresh Hashtable of
 * rules before it parses, and reads the values back from that table.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;
import java.util.Stack;

import org.junit.Test;

public class CssParserTest {

	private static CssValue v(String text) {
		return new CssValue(text);
	}

	@Test
	public void colorsAndSizes() {
		assertEquals(0xff0000, CssParser.parseColor(" Red "));
		// A three-digit hex colour doubles each digit: 1, 2, f become 11, 22, ff, giving 0x1122ff.
		assertEquals(0x1122ff, CssParser.parseColor("#12f"));
		assertEquals(0xa0b0c0, CssParser.parseColor("A0B0C0"));
		// A component above 255 is clamped: 300 becomes ff, so 10, 20, 300 give 0x0a14ff.
		assertEquals(0x0a14ff, CssParser.parseColor("rgb(10, 20, 300)"));
		assertEquals(-1, CssParser.parseColor("#12345g"));
		assertEquals(-1, CssParser.parseColor("rgb(1,2)"));
		// Only the colour token is taken from a background shorthand; the url and the repeat mode
		// are passed over.
		assertEquals(0xffffff, CssParser.parseColorValue(v("url(a.png) no-repeat #fff")));
		assertEquals(-1, CssParser.parseColorValue(null));
		// Font sizes: 8 small, 0 medium, 16 large
		assertEquals(8, CssParser.parseSize(v("x-small")));
		assertEquals(16, CssParser.parseSize(v("larger")));
		assertEquals(8, CssParser.parseSize(v("9pt")));
		assertEquals(0, CssParser.parseSize(v("1em")));
		assertEquals(16, CssParser.parseSize(v("120%")));
		// A keyword that names no size gives -1.
		assertEquals(-1, CssParser.parseSize(v("inherit")));
	}

	@Test
	public void sheetRulesAreFoundBySelectorAndClass() {
		CssParser parser = new CssParser();
		parser.rules = new Hashtable();
		// The @import line is skipped and the commented-out p rule is never parsed; property names
		// are matched regardless of case, and !important is dropped from the value.
		parser.parseSheet("@import url(x.css); /* p { color: red } */ h1, p.note { color: #00f; TEXT-ALIGN: center !important }"
				+ "@media screen { p.note { color: green; background: url(b.png) #ff0 } } #top { font-size: 20px; border: 2px solid red; border-bottom: none }");
		Hashtable rules = parser.rules;
		assertNull(rules.get("p"));
		// The last argument selects the property: as used here, 1 is colour, 2 background, 3
		// border, 4 text-align and 5 font-size.
		assertEquals(0xff, CssParser.findValue("h1", rules, 1));
		// The later @media rule overrides the earlier p.note colour: green is 0x8000, not the 0xff
		// that h1 gets.
		assertEquals(0x8000, CssParser.findValue("p.note", rules, 1));
		assertEquals("center", CssParser.findObject("p.note", rules, 4));
		assertEquals(0xffff00, CssParser.findValue("p.note", rules, 2));
		// 20px falls in the large band, so it maps to 16.
		assertEquals(16, CssParser.findValue("#top", rules, 5));
		// The border shorthand and border-bottom: none give two entries that differ only in their
		// middle slot, 1 against -1.
		assertArrayEquals(new int[][] { { 2, 1, 0xff0000 }, { 2, -1, 0xff0000 } }, (int[][]) CssParser.findObject("#top", rules, 3));
		// A property the rule never set gives -1, just as a null rules table does below.
		assertEquals(-1, CssParser.findValue("#top", rules, 1));
		assertEquals(-1, CssParser.findValue("h1", null, 1));
		// by class attribute: the first of its classes with a rule
		parser.parseSheet(".b { color: black } .c { color: white }");
		// Black (0) comes from .b; .a has no rule, and .c is never reached.
		assertEquals(0, CssParser.findClassValue("a b c", rules, 1));
		assertNull(CssParser.findClassObject("a", rules, 4));
	}

	@Test
	public void descendantRulesMatchTheOpenElements() {
		CssParser parser = new CssParser();
		parser.rules = new Hashtable();
		// The open elements are body, div#nav with classes menu and wide, and span.item; "ul .x"
		// can never match, because no ul is open.
		parser.parseSheet("div.menu a { color: red } #nav > .item a { font-size: small } ul .x { color: blue } a { color: lime }");
		Stack ids = new Stack(), classes = new Stack(), tags = new Stack();
		String[][] open = { { "body", "default-id", "default-class" }, { "div", "#nav", ".menu wide" }, { "span", "default-id", ".item" } };
		for (int i = 0; i < open.length; i++) {
			tags.push(open[i][0]);
			ids.push(open[i][1]);
			classes.push(open[i][2]);
		}
		Hashtable found = CssParser.matchRules("a", ids, classes, tags, parser.rules);
		// The descendant rule's red wins over the plain "a" rule's lime.
		assertEquals("red", ((CssValue) found.get("color")).text);
		assertEquals("small", ((CssValue) found.get("font-size")).text);
		assertEquals(0, CssParser.matchRules(".x", ids, classes, tags, parser.rules).size());
		// With span.item popped, "#nav > .item a" no longer matches, so font-size goes.
		tags.pop();
		assertNull(CssParser.matchRules("a", ids, classes, tags, parser.rules).get("font-size"));
		assertNull(CssParser.matchRules("a", ids, classes, tags, null));
		// declarations of a style attribute
		Hashtable d = parser.parseDeclarations(" Color : red ;; bad ; background:url(a;b)");
		assertEquals("red", ((CssValue) d.get("color")).text);
		assertEquals(2, d.size());
	}
}
