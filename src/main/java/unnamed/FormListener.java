package unnamed;

import java.util.Hashtable;

import calrarel.CalraRel;

/** Takes the fields a page declares with its ucf tags (type and value); the loader hands one to each renderer. */
public final class FormListener
{
	static
	{
		CalraRel.classLoaded("h");
	}
	/** The value of each type declared, the last one winning; "" when it has no value. */
	public final Hashtable fields = new Hashtable();

	public final void onFormField(final String type, final String value) {
		this.fields.put(type, (value == null) ? "" : value);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("h");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
