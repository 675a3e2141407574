package unnamed;

/**
* Tells whether a link can be opened as a page in a window (OptionMenu, "New Window"): a
* relative address or an http/https one, not a call, SMS or script link.
*/
final class Validator {
	static boolean isValid(String url) {
		String lower = url.trim().toLowerCase();
		int end = 0;
		while (end < lower.length() && lower.charAt(end) >= 'a' && lower.charAt(end) <= 'z') {
			++end;
		}
		if (end == lower.length() || lower.charAt(end) != ':') {
			return lower.length() > 0;
		}
		return lower.startsWith("http:") || lower.startsWith("https:");
	}
}
