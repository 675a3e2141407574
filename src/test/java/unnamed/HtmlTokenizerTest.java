/*
 * Checks the HTML tokenizer by feeding it UTF-8 bytes and reading tokens through next(),
 * tokenType, tagName, text() and the attribute accessors. The tokens helper flattens a whole page
 * into one compact string, so each assertion compares a full token sequence at once. The attribute
 * test instead steps through the tokens one call at a time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class HtmlTokenizerTest {

	private static HtmlTokenizer of(String html) throws Exception {
		return new HtmlTokenizer(new ByteArrayInputStream(html.getBytes("UTF-8")), "UTF-8");
	}

	/** The tokens up to the end: <tag> (<tag/> when it has no content), </tag>, [text], ! for a skipped one. */
	private static String tokens(String html) throws Exception {
		HtmlTokenizer t = of(html);
		StringBuffer sb = new StringBuffer();
		// The loop is capped at 100 tokens, so a tokenizer that never reaches its end fails with
		// the tokens seen so far instead of hanging the test.
		for (int n = 0; n < 100; n++) {
			t.next();
			switch (t.tokenType) {
			// In this walk, type 1 ends the page, type 2 is a start tag, type 3 is an end tag and
			// type 4 is text.
			case 1: return sb.toString();
			// endComesNext is read right after the start tag, so "<br/>" in an expectation means
			// the matching end tag follows with nothing in between.
			case 2: sb.append('<').append(t.tagName).append(t.endComesNext() ? "/>" : ">"); break;
			case 3: sb.append("</").append(t.tagName).append('>'); break;
			case 4: sb.append('[').append(t.text()).append(']'); break;
			default: sb.append('!');
			}
		}
		throw new AssertionError("no end: " + sb);
	}

	@Test
	public void pageIsReadAsBalancedTokens() throws Exception {
		// The doctype and the comment each come out as one skipped token, even with a "<b>" inside
		// the comment. Tag names are lower-cased and entities are decoded. A run of whitespace,
		// including the two spaces after "&#33;" and the CR, LF and tab, collapses to a single
		// space.
		assertEquals("!<html>!<body><p>[Tom & Jerry! <\"x\">]<br/></br>[ two lines]</p></body></html>",
				tokens("<!DOCTYPE html><HTML><!-- a <b> comment --><Body><p>Tom &amp; Jerry&#33;  &lt;&quot;x&#x22;&gt;<BR>\n two\r\n\tlines</p></body></html>"));
		// a self-closed element is empty; a stray end tag is skipped; open elements close at the end
		assertEquals("<div/></div>![a]<b>[c]</b>", tokens("<div/></i>a<b>c"));
		// "<" not starting a tag, unknown entities and a "<" at the end stay text
		assertEquals("<p>[1 < 2 &foo; &#zz; <]</p>", tokens("<p>1 < 2 &foo; &#zz; <"));
	}

	@Test
	public void siblingsCloseTheOpenOneInItsScope() throws Exception {
		assertEquals("<ul><li>[a]</li><li><ul><li>[b]</li></ul></li></ul>", tokens("<ul><li>a<li><ul><li>b</ul></ul>"));
		assertEquals("<select><option>[x]</option><option>[y]</option></select>", tokens("<select><option>x<option>y</select>"));
		assertEquals("<table><tr><td>[1]</td><td><b>[2]</b></td></tr><tr><th>[3]</th></tr></table>",
				tokens("<table><tr><td>1<td><b>2<tr><th>3</table>"));
		assertEquals("<div><p>[a]</p><p>[b]</p></div>", tokens("<div><p>a<p>b</div>"));
		assertEquals("<p>[x]<table><tr><td><p>[y]</p></td></tr></table></p>", tokens("<p>x<table><tr><td><p>y"));
	}

	@Test
	public void scriptIsSkippedAndStyleKeptRaw() throws Exception {
		assertEquals("<script></script><style>[p > a { color: red } &amp;]</style>[x]",
				tokens("<script>if (a<b) document.write('</b>');</SCRIPT><style>p > a { color: red } &amp;</style>x"));
	}

	@Test
	public void attributesAreDecoded() throws Exception {
		// The tag mixes an upper-case name, spaces around "=", an unquoted value, a bare attribute
		// and a single-quoted value, and it ends with "/>".
		HtmlTokenizer t = of("<A HREF = \"a?x=1&amp;y=2\" Target=_blank\nchecked title='it&#39;s'/>rest");
		t.next();
		assertEquals("a", t.tagName);
		assertEquals(4, t.attrCount);
		// Names come back lower-cased, and the bare attribute "checked" takes its own name as its
		// value.
		assertEquals("href|a?x=1&y=2|target|_blank|checked|checked|title|it's",
				t.attrName(0) + "|" + t.attrValue(0) + "|" + t.attrName(1) + "|" + t.attrValue(1) + "|"
						+ t.attrName(2) + "|" + t.attrValue(2) + "|" + t.attrName(3) + "|" + t.attrValue(3));
		// A self-closed tag reports its end as next, and the following token is that end tag (type
		// 3).
		assertTrue(t.endComesNext());
		t.next();
		assertEquals(3, t.tokenType);
		t.next();
		// "rest" is the last text with no open element, so no end is reported as coming next.
		assertFalse(t.endComesNext());
		assertEquals("rest", t.text());
		// a released tokenizer is at the end of the page
		t.reset();
		t.next();
		assertEquals(1, t.tokenType);
	}
}
