/*
 * Checks UrlResolver.resolve against a base that has a path, a query and a fragment. The cases
 * cover absolute, scheme-relative, root-relative and relative links, plus query-only,
 * fragment-only and empty links.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlResolverTest {

	private static final String BASE = "http://host.com/dir/sub/page.html?q=1#top";

	@Test
	public void linksResolveAgainstThePage() {
		// absolute and scheme-relative
		assertEquals("https://x.org/a", UrlResolver.resolve(BASE, " https://x.org/a "));
		assertEquals("mailto:a@b.c", UrlResolver.resolve(BASE, "mailto:a@b.c"));
		assertEquals("http://cdn.net/i.png", UrlResolver.resolve(BASE, "//cdn.net/i.png"));
		// root-relative and relative, with . and .. segments (not in the query)
		assertEquals("http://host.com/a/b.html", UrlResolver.resolve(BASE, "/a/./b.html"));
		assertEquals("http://host.com/dir/sub/img/x.gif", UrlResolver.resolve(BASE, "img/x.gif"));
		assertEquals("http://host.com/dir/x.html?u=../y", UrlResolver.resolve(BASE, "./../x.html?u=../y"));
		// ".." steps above the root stop at "/". A "../" inside the query, as in the case above,
		// is left untouched.
		assertEquals("http://host.com/", UrlResolver.resolve(BASE, "../../../.."));
		assertEquals("http://host.com/dir/", UrlResolver.resolve(BASE, ".."));
		assertEquals("http://host.com/a.html", UrlResolver.resolve("http://host.com", "a.html"));
		// query only, fragment only, empty
		assertEquals("http://host.com/dir/sub/page.html?p=2", UrlResolver.resolve(BASE, "?p=2"));
		// A fragment-only link keeps the base query. A query-only link replaces it, and an empty
		// link drops just the fragment.
		assertEquals("http://host.com/dir/sub/page.html?q=1#end", UrlResolver.resolve(BASE, "#end"));
		assertEquals("http://host.com/dir/sub/page.html?q=1", UrlResolver.resolve(BASE, ""));
	}
}
