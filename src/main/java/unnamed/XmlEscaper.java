/*
 * Copies text char by char, replacing each of the five XML-special characters with its entity
 * reference.
 */
package unnamed;

/** Escapes text for XML attribute values and element text. */
public final class XmlEscaper {

	public static String escape(String text) {
		// Capacity is the unescaped length, and the buffer grows as entities are added.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '\'': out.append("&apos;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
