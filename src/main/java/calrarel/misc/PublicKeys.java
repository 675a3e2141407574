package calrarel.misc;

/**
 * A screen whose key events the runtime hands on: the MIDP key callbacks go through
 * CalraRel, which calls these.
 */
public interface PublicKeys {

	void __keyPressed(int keyCode);

	void __keyReleased(int keyCode);

	void __keyRepeated(int keyCode);
}
