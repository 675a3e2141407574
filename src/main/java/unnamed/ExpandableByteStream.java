/*
 * A ByteArrayOutputStream that grows its own buffer and exposes the backing array through
 * getBuffer.
 */
package unnamed;

import calrarel.CalraRel;

public final class ExpandableByteStream extends java.io.ByteArrayOutputStream {
	static {
		CalraRel.classLoaded("ai");
	}

	public ExpandableByteStream(int size) {
		super(size);
	}

	public ExpandableByteStream() {
		super();
	}

	/**
	 * Returns the live array, which may be longer than size(); only the first count bytes hold
	 * data.
	 */
	public final byte[] getBuffer() {
		return buf;
	}

	public final synchronized void write(int b) {
		int newCount = count + 1;
		ensureCapacity(newCount);
		buf[count] = (byte)b;
		count = newCount;
	}

	public final synchronized void write(byte[] b, int off, int len) {
		// The off + len < 0 test catches int overflow in the sum.
		if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}
		int newCount = count + len;
		ensureCapacity(newCount);
		System.arraycopy(b, off, buf, count, len);
		count = newCount;
	}

	private synchronized void ensureCapacity(int minCapacity) {
		if (minCapacity > buf.length) {
			byte[] newBuf;
			try {
				// Doubles the capacity, or uses minCapacity if that is larger, so 32 bytes needing
				// 33 become 64; if this allocation fails, it falls back to minCapacity + 1024.
				newBuf = new byte[Math.max(buf.length << 1, minCapacity)];
			} catch (OutOfMemoryError oome) {
				newBuf = new byte[minCapacity + 1024];
			}
			System.arraycopy(buf, 0, newBuf, 0, count);
			buf = newBuf;
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ai");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
