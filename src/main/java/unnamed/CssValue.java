package unnamed;

/** The value of one CSS declaration, as written. */
public final class CssValue
{
	public String text;

	CssValue(final String text) {
		this.text = text;
	}
}
