/*
 * Builds a tree of XML elements by reading a BufferedConnection byte by byte, and offers lookups,
 * edits and serialization on that tree. parseElement is entered after a '<' has been consumed and
 * recurses for each child, storing the tag name, attributes, text or CDATA, and children. Text is
 * capped at TEXT_MAX characters, or TEXT_IMG for BINVAL elements. Attribute values are capped at
 * 2048 characters. Extra characters are still consumed but dropped. Lookup helpers search
 * `children` in order. setChildText and setChildAttribute add children, and writeTo turns the tree
 * back into markup with escaped attributes and text.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrarel.CalraRel;

public final class XmlElement {
	
	static {
		CalraRel.classLoaded("ch");
	}

	public static final int TEXT_MAX = 10240;

	public static final int TEXT_IMG = 81920;

	public String tagName;

	public String text;

    Hashtable attributes = new Hashtable();

    Vector children = new Vector();

    XmlElement()
    {
    }

    XmlElement(String name)
    {
        this.tagName = name;
    }

    /**
     * Returns null when i is past the end, but a negative i is passed on to Vector and throws.
     */
    public final XmlElement getChild(int i)
    {
        if (this.children.size() <= i) {
			return null;
		}
        return (XmlElement)this.children.elementAt(i);
    }

    public final String getAttribute(String name)
    {
        return (String)this.attributes.get(name);
    }

    /**
     * ns must not be null. A missing xmlns attribute gives false.
     */
    public final boolean isXmlns(String ns)
    {
        return ns.equals(this.getAttribute("xmlns"));
    }

    private void parseName(String value)
    {
        // Drops any prefix up to the first colon unless the name contains "stream:". For example,
        // "foo:bar" becomes "bar", while "stream:features" is kept whole.
        if ((-1 != value.indexOf(58)) && (-1 == value.indexOf("stream:")))
        {
            this.tagName = value.substring(value.indexOf(58) + 1);
        }
        else
        {
            this.tagName = value;
        }
    }

    /**
     * Decodes one UTF-8 character. Leads of 2 and 3 bytes are assembled from the low six bits of
     * each continuation byte. Longer sequences have their continuation bytes skipped and become
     * '?', as does a stray continuation byte, which skips nothing.
     */
    private static char readChar(BufferedConnection source)
    {
        byte d = source.readByte();
        if (d >= 0)
        {
            return (char)d;
        }
        if ((d & 224) == 192)
        {
            // 2 byte char
            return (char)((d & 63) << 6 | source.readByte() & 63);
        }
        if ((d & 240) == 224)
        {
            // 3 byte char
            return (char)((d & 31) << 12 | (source.readByte() & 63) << 6 | source.readByte() & 63);
        }
        int len = 0;
        if ((d & 248) == 240) // 4-byte char
        {
        	len = 3;
        }
        else if ((d & 252) == 248) // 5 byte char
        {
        	len = 4;
        }
        else if ((d & 254) == 252) // 6 byte char
        {
        	len = 5;
        }
        for (; len>0; len--) //Skip the next bytes
        {
        	source.readByte();
        }

        return '?';
    }

    /**
     * Entered after "<!". The first readChar consumes '['. Reading stops at the first "]]>":
     * `second` counts consecutive ']' up to 2, and a '>' after two of them ends the loop, so
     * "]]]>" also ends it.
     */
    private String readCData(BufferedConnection source)
    {
        StringBuffer text = new StringBuffer();
        readChar(source);
        int second = 0;

        int maxLength = "BINVAL".equals(this.tagName)? TEXT_IMG : TEXT_MAX;
        int count = 0;
        while (second < 3)
        {
            char c = readChar(source);
            if (count < maxLength)
            {
                text.append(c);
            }
            count++;
            if (']' == c)
            {
                second = Math.min(second + 1, 2);
            } else if (2 == second && '>' == c)
            {
            	second++;
            }
            else
            {
            	//stay at 0 or reset
            	second = 0;
            }
        }

        // delete the CDATA marker at the beginning and ]]> at the end
        text.delete(0, 6);
        // count - 9 is the characters read minus the six "CDATA[" characters and the three of
        // "]]>". For example, "CDATA[ab]]>" gives count 11, text "ab]]>" after the first delete,
        // and a cut at 2, leaving "ab". The min handles text that was capped at maxLength.
        text.delete(Math.max(0, Math.min(text.length(), count - 9)), text.length());
        return text.toString();
    }

    /**
     * Called after '&'. Reads bytes up to ';' and keeps at most 32 of them. An empty name ("&;")
     * appends nothing.
     */
    private static void appendEntity(StringBuffer text, BufferedConnection source)
    {
        StringBuffer entity = new StringBuffer();
        int len = 32;
        for (byte b = source.readByte(); 59 != b; b = source.readByte())
        {
            if (len > 0)
            {
                entity.append((char)b);
                len--;
            }
        }
        if (0 == entity.length())
        {
            return;
        }
        // Numeric references are decimal, or hexadecimal after 'x'. For example, "#x41" parses 41
        // in base 16 to char 65. A bare "#" or "#x" fails in charAt or parseInt and becomes '?'.
        if ('#' == entity.charAt(0))
        {
            try {
	            entity.deleteCharAt(0);
	            int radix = 10;
	            if ('x' == entity.charAt(0))
	            {
	                radix = 16;
	                entity.deleteCharAt(0);
	            }
	            text.append((char)Integer.parseInt(entity.toString(), radix));
            } catch (Exception e){
                text.append('?');            	
            }
            return;
        }
        String s = entity.toString();
        if ("quot".equals(s))
        {
            text.append('"');
            return;
        }
        if ("gt".equals(s))
        {
            text.append('>');
            return;
        }
        if ("lt".equals(s))
        {
            text.append('<');
            return;
        }
        if ("apos".equals(s))
        {
            text.append('\'');
            return;
        }
        if ("amp".equals(s))
        {
            text.append('&');
            return;
        }
        // Unmatched - output as is
        text.append('&').append(s).append(';');
    }

    /**
     * Reads characters until the byte `quot` and returns null if it comes first. Once `len`
     * characters are held, later characters are read but discarded. A tab becomes two spaces.
     */
    private static String readValue(BufferedConnection source, byte quot, int len)
    {
        char c = readChar(source);
        if (quot == c)
        {
            // Terminator reached at once: no value
            return null;
        }
        StringBuffer text = new StringBuffer();
        do
        {
            if (text.length() < len)
            {
                if ('\t' == c)
                {
                    text.append("  ");
                }
                else if ('&' == c)
                {
                    appendEntity(text, source);
                }
                else
                {
                    text.append(c);
                }
            }
        }        while (quot != (c = readChar(source)));
        return text.toString();
    }

    /**
     * `current` is the byte after '<'. The return is false for CDATA or a closing tag, which tells
     * the parent's loop that its own element has ended. It is true for an element opened here,
     * including self-closing ones. The whole element, including its closing tag, is consumed
     * before returning.
     */
    final boolean parseElement(BufferedConnection source, byte current)
    {
        if (33 == current)
        {
            // <![CDATA[Some text with <tags> and others]]>
            this.readCData(source);
            return false;
        }
        // Closing tag
        if (47 == current)
        {
        	// Skips the rest of the closing tag up to '>' without checking that the name matches.
        	byte endTag = source.readByte();
        	while (62 != endTag){
        		endTag = source.readByte();
        	}
            return false;
        }

        StringBuffer temp = new StringBuffer();
        // The name runs until a space or '>'. A '/' read after the first byte marks a self-closing
        // tag, and the byte after it (its '>') is consumed.
        while (32 != current && 62 != current)
        {
            temp.append((char)current);
            current = source.readByte();
            if (47 == current)
            {
                this.parseName(temp.toString());
            	// Self-closing element
            	source.readByte();
                return true;
            }
        }
        this.parseName(temp.toString());
        while (32 == current) current = source.readByte();
        while (62 != current)
        {
            if (47 == current)
            {
            	// Self-closing element
            	source.readByte();
                return true;
            }
            temp = new StringBuffer();
            // Collects an attribute key up to '=', dropping spaces.
            while (61 != current && 62 != current)
            {
                if (32 != current)
                {
                    temp.append((char)current);
                }
                current = source.readByte();
            }
            // The byte after '=' is taken as the quote, so either ' or " works, and readValue
            // reads up to its match.
            byte d = source.readByte();
            String value = readValue(source, d, 2048);
            // Attributes with an empty key are dropped. Null values from empty quotes are stored
            // as "".
            if (0 < temp.length())
            {
                if (value == null){
                    value = "";                	
                }
                String key = temp.toString();
                // Use the literal instances for the common keys
                if ("jid".equals(key)){
                	key = "jid";
                } else if ("name".equals(key))
                {
                	key = "name";
                }
                this.attributes.put(key, value);
            }
            while (32 == (current = source.readByte()));
        }
        // The stream root returns right after its opening tag, leaving its content to later
        // parseElement calls.
        if ("stream:stream".equals(this.tagName))
        {
            return true;
        }
        int maxLength = "BINVAL".equals(this.tagName)? TEXT_IMG : TEXT_MAX;
        // Text before the first '<' becomes `text`, or null if '<' follows the tag directly.
        this.text = readValue(source, (byte)60, maxLength);
        do
        {
            current = source.readByte();            
            if (33 == current)
            {
                // <![CDATA[Some text with <tags> and others]]>
                this.text = this.readCData(source);
            }
            else
            {
                XmlElement se = new XmlElement();
                if (!se.parseElement(source, current))
                {
                    if (StringUtil.isEmpty(this.text))
                    {
                        this.text = null;
                    }
                    return true;
                }
                this.children.addElement(se);
            }
            while (60 != source.readByte());
        }        while (true);
    }

    /**
     * Throws on an empty element, because removeElementAt(0) runs even when getChild returned
     * null.
     */
    public final XmlElement popChild()
    {
        XmlElement element = this.getChild(0);
        this.children.removeElementAt(0);
        return element;
    }

    /**
     * Removes only the first child with that name.
     */
    public final void removeChild(String name)
    {
        for (int i = 0; i < this.children.size(); i++)
        {
            if (this.getChild(i).isNamed(name))
            {
                this.children.removeElementAt(i);
                return;
            }
        }
    }

    public final boolean isNamed(String name)
    {
        return this.tagName.equals(name);
    }

    /**
     * Depth first: each child is tested before its own subtree, then the next sibling is tried. A
     * match deep under an earlier child wins over a direct later child.
     */
    public final XmlElement findDescendant(String name)
    {
        for (int i = 0; i < this.children.size(); i++)
        {
            XmlElement c = this.getChild(i);
            if (c.isNamed(name))
            {
                return c;
            }
            XmlElement element;
            if ((element = c.findDescendant(name)) != null)
            {
                return element;
            }
        }
        return null;
    }

    public final String getDescendantText(String name)
    {
        XmlElement element = this.findDescendant(name);
        if (element == null)
        {
            return null;
        }
        return element.text;
    }

    public final XmlElement getChildByName(String name)
    {
        for (int i = 0; i < this.children.size(); i++)
        {
            XmlElement c = this.getChild(i);
            if (c.isNamed(name))
            {
                return c;
            }
        }
        return null;
    }

    public final XmlElement getChildByNs(String name, String ns)
    {
        for (int i = 0; i < this.children.size(); i++)
        {
            XmlElement c = this.getChild(i);
            if (c.isNamed(name) && c.isXmlns(ns))
            {
                return c;
            }
        }
        return null;
    }

    public final String getChildText(String name)
    {
        XmlElement element = this.getChildByName(name);
        if (element == null)
        {
            return null;
        }
        return element.text;
    }

    /**
     * Looks only in the first child named `name` and returns the text of its child named
     * `attribute`, not an XML attribute.
     */
    public final String getChildAttribute(String name, String attribute)
    {
        XmlElement element = this.getChildByName(name);
        if (element == null)
        {
            return null;
        }
        return element.getChildText(attribute);
    }

    /**
     * Uses the first child named `name` that has every child listed in ns, with null ns matching
     * any. It returns that child's text even when it is null, without trying later matches.
     */
    public final String getChildAttributeByNs(String name, String[] ns, String attribute)
    {
        for (int i = 0; i < this.children.size(); i++)
        {
            XmlElement c = this.getChild(i);
            if (c.isNamed(name))
            {
                if (c.hasAllChildren(ns))
                {
                    return c.getChildText(attribute);
                }
            }
        }
        return null;
    }

    public final String getChildAttributeFallback(String name, String[] ns, String attribute)
    {
        String value;
        if ((value = this.getChildAttributeByNs(name, ns, attribute)) != null)
        {
            return value;
        }
        // Falls back to the first child named `name` whose first child has non-null text.
        for (int i = 0; i < this.children.size(); i++)
        {
            XmlElement c = this.getChild(i);
            if (c.isNamed(name))
            {
                if (0 < c.children.size())
                {
                    if (c.getChild(0).text != null)
                    {
                        return c.getChildText(attribute);
                    }
                }
            }
        }
        return null;
    }

    public final String getChildAttr(String name, String attribute)
    {
        XmlElement element = this.getChildByName(name);
        if (element == null)
        {
            return null;
        }
        return element.getAttribute(attribute);
    }

    public final boolean hasChild(String name)
    {
        return null != this.getChildByName(name);
    }

    /**
     * Counts each ns entry that has at least one child of that name. An empty array gives true,
     * and duplicate entries are each matched separately.
     */
    private boolean hasAllChildren(String[] ns)
    {
        if (ns == null)
        {
            return true;
        }
        int n = 0;
        for (int i = 0; i < ns.length; i++)
        {
            for (int j = 0; j < this.children.size(); j++)
            {
                XmlElement c = this.getChild(j);
                if (c.isNamed(ns[i]))
                {
                    n++;
                    break;
                }
            }
        }
        if (n == ns.length)
        {
            return true;
        }
        return false;
    }

    /**
     * A missing child is created and appended at the end.
     */
    public final void setChildText(String name, String value)
    {
        XmlElement element;
        if ((element = this.getChildByName(name)) == null)
        {
            element = new XmlElement(name);
            this.children.addElement(element);
        }
        element.text = value;
    }

    public final void setChildAttribute(String name, String[] ns, String attribute, String value)
    {
        for (int i = 0; i < this.children.size(); i++)
        {
            XmlElement c = this.getChild(i);
            if (c.isNamed(name))
            {
                if (c.hasAllChildren(ns))
                {
                    c.setChildText(attribute, value);
                    return;
                }
            }
        }
        // With no matching child, an empty value changes nothing. Otherwise a new child gets one
        // empty child per ns name plus the `attribute` child holding the value.
        if (StringUtil.isEmpty(value))
        {
            return;
        }
        XmlElement child = new XmlElement(name);
        this.children.addElement(child);
        if (ns != null)
        {
            for (int i = 0; i < ns.length; i++)
            {
                child.children.addElement(new XmlElement(ns[i]));
            }
        }
        child.setChildText(attribute, value);
    }

    /**
     * Attributes come out in Hashtable enumeration order, in single quotes. The tag name itself is
     * not escaped.
     */
    public final void writeTo(StringBuffer dest)
    {
        dest.append('<').append(this.tagName);
        if (0 != this.attributes.size())
        {
            for (Enumeration e = this.attributes.keys(); e.hasMoreElements(); )
            {
                String name = (String)e.nextElement();
                String attr = (String)this.attributes.get(name);
                dest.append(' ').append(XmlEscaper.escape(name)).append("='").append(XmlEscaper.escape(attr)).append("'");
            }
        }
        // An element with no children and empty text is written self-closing.
        if (0 == this.children.size() && StringUtil.isEmpty(this.text))
        {
            dest.append("/>");
        }
        else
        {
            dest.append('>');
            // When children exist, `text` is not written.
            if (0 != this.children.size())
            {
                for (int i = 0; i < this.children.size(); i++)
                {
                    this.getChild(i).writeTo(dest);
                }
            }
            else if (null != this.text)
            {
                dest.append(XmlEscaper.escape(this.text));
            }
            dest.append("</").append(this.tagName).append(">");
        }
    }

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ch");
	}

	public static void staticSuperCleaningRoutine() {
	}

}
