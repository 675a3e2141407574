/*
 * Static null-or-empty test and line-end normalisation; the class keeps no state.
 */
package unnamed;

import calrarel.CalraRel;

public final class StringUtil {

	static {
		CalraRel.classLoaded("cn");
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Line ends as '\n' only ("\r\n" and a lone '\r' become '\n'). */
	public static String normalize(String s) {
		// A string with no '\r' comes back as the same object.
		if (s.indexOf('\r') == -1)
			return s;
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A '\r' followed by '\n' is dropped, so "a\r\nb" and "a\rb" both give "a\nb".
			if (c != '\r')
				out.append(c);
			else if (i + 1 == s.length() || s.charAt(i + 1) != '\n')
				out.append('\n');
		}
		return out.toString();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("cn");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
