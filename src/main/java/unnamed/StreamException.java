package unnamed;

/** A failure of a connection's stream: the error code, the place it happened, and its kind. */
public final class StreamException extends RuntimeException {

	public final int code;
	public final int place;
	public final byte kind;

	public StreamException(int code, int place, byte kind) {
		super("Error #" + code + "." + place);
		this.code = code;
		this.place = place;
		this.kind = kind;
	}
}
