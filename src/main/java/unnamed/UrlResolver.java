package unnamed;

import calrarel.CalraRel;

/** Makes a link of a page absolute against the page's address. */
public final class UrlResolver
{
	static
	{
		CalraRel.classLoaded("y");
	}

	public static String resolve(final String base, String href) {
		href = href.trim();
		final int colon = href.indexOf(':');
		if (colon > 0 && colon < end(href, 0, "/?#")) {
			return href;
		}
		final int host = base.indexOf("//") + 2;
		final int path = end(base, host, "/?#");
		final int query = end(base, path, "?#");
		if (href.startsWith("//")) {
			return base.substring(0, host - 2) + href;
		}
		if (href.length() == 0 || href.charAt(0) == '#') {
			return base.substring(0, end(base, path, "#")) + href;
		}
		if (href.charAt(0) == '?') {
			return base.substring(0, query) + href;
		}
		if (href.charAt(0) != '/') {
			final String dir = base.substring(path, query);
			href = ((dir.length() == 0) ? "/" : dir.substring(0, dir.lastIndexOf('/') + 1)) + href;
		}
		// drop the "." and ".." segments of the path (not of its query)
		final int stop = end(href, 0, "?#");
		final StringBuffer out = new StringBuffer();
		for (int i = 1, e; i <= stop; i = e + 1) {
			e = end(href, i, "/?#");
			final String segment = href.substring(i, e);
			if ("..".equals(segment)) {
				out.setLength(Math.max(0, out.toString().lastIndexOf('/')));
			}
			else if (!".".equals(segment)) {
				out.append('/').append(segment);
			}
			if (e == stop && (".".equals(segment) || "..".equals(segment))) {
				out.append('/');
			}
		}
		return base.substring(0, path) + out + href.substring(stop);
	}

	/** The index of the first of the chars in s from the index on, or its length. */
	private static int end(final String s, int from, final String chars) {
		while (from < s.length() && chars.indexOf(s.charAt(from)) < 0) {
			++from;
		}
		return from;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("y");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
