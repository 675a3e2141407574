/*
 * Checks XmlElement parsing from a BufferedConnection and writing back out. parse consumes the
 * leading byte itself and hands the next byte to parseElement as its starting character.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XmlElementTest {

	static BufferedConnection source(String xml) throws Exception {
		BufferedConnection in = new BufferedConnection();
		in.inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		return in;
	}

	static XmlElement parse(String xml) throws Exception {
		BufferedConnection in = source(xml);
		in.readByte();
		XmlElement element = new XmlElement();
		element.parseElement(in, in.readByte());
		return element;
	}

	@Test
	public void readsAttributesEntitiesSelfClosingAndNestedElements() throws Exception {
		XmlElement query = parse("<iq:query xmlns='jabber:iq:roster' id=\"r1\">\n <item jid='a@b' name='A &amp; B &lt;&#65;&#x42;&foo;'>"
				+ "<group>G &gt; H</group></item>\n <item jid='c@d' /><x a='1'/><y >t</y><z /></iq:query>");
		// The namespace prefix is dropped from the tag name, so "iq:query" gives "query".
		assertEquals("query", query.tagName);
		assertTrue(query.isXmlns("jabber:iq:roster"));
		assertEquals("r1", query.getAttribute("id"));
		// Whitespace between the child elements does not count as a child, leaving exactly the
		// five elements.
		assertEquals(5, query.children.size());
		XmlElement item = query.getChild(0);
		// Named entities and decimal and hex references decode, while the unknown "&foo;" stays
		// literally as written.
		assertEquals("A & B <AB&foo;", item.getAttribute("name"));
		assertEquals("G > H", item.getChildText("group"));
		assertEquals("c@d", query.getChild(1).getAttribute("jid"));
		assertTrue(query.getChild(2).isNamed("x"));
		assertEquals("1", query.getChild(2).getAttribute("a"));
		assertEquals(0, query.getChild(2).children.size());
		assertEquals("t", query.getChild(3).text);
		assertTrue(query.getChild(4).isNamed("z"));
	}

	@Test
	public void readsCdataAndUtf8Text() throws Exception {
		assertEquals("a <b> & c", parse("<body><![CDATA[a <b> & c]]></body>").text);
		assertEquals("\u041f\u0440\u0438 \u20ac", parse("<m>\u041f\u0440\u0438 \u20ac</m>").text);
	}

	/**
	 * End of input while elements are still open raises StreamException.
	 */
	@Test(expected = StreamException.class)
	public void endOfStreamInsideAnElementFails() throws Exception {
		parse("<a><b>text");
	}

	@Test
	public void writesElementsEscaped() throws Exception {
		StringBuffer out = new StringBuffer();
		// Writing back uses single-quoted attributes, escapes & and < again, and writes a
		// childless element as "<empty/>".
		parse("<item jid='a&amp;b'><group>x&lt;y</group><empty/></item>").writeTo(out);
		assertEquals("<item jid='a&amp;b'><group>x&lt;y</group><empty/></item>", out.toString());
	}
}
