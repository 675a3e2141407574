/*
 * Wraps a stream connection with a 1024-byte read buffer and reads raw bytes from it one at a time
 * or in bulk. readByte refills `buffer` from the input stream whenever `position` reaches
 * `bufferLength`, and bytesAvailable counts buffered bytes before asking the stream. A read
 * failure or end of stream closes the connection and raises a StreamException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

import calrarel.CalraRel;

final class BufferedConnection {
	static {
		CalraRel.classLoaded("cg");
	}

	StreamConnection connection;
	InputStream inputStream;
	OutputStream outputStream;
	boolean open;
	byte[] buffer = new byte[1024];
	int bufferLength = 0;
	public int position = 0;
	
	public BufferedConnection() {
	}
	
	/**
	 * Copies only what the stream reports as available, up to dst.length, straight from
	 * inputStream, so bytes already held in `buffer` are not returned here. It returns 0 at once
	 * when nothing is available.
	 */
	final int readAvailable(byte[] dst) throws StreamException {
        int length;
        int bytesRead;
		try {
			length = Math.min(dst.length, this.inputStream.available());
			if (length == 0) {
				return 0;
			}
			bytesRead = this.inputStream.read(dst, 0, length);
			if (-1 == bytesRead) {
				throw new java.io.IOException("EOF");
			}
		} catch (IOException ex) {
			this.close();
			throw new StreamException(120, 1, (byte) 0);
		}
        return bytesRead;
	}

	/**
	 * Errors from closing are ignored. Both streams share one try, so if the input close throws,
	 * the output stream is left unclosed. Zeroing the counters makes bytesAvailable fall through
	 * to the stream afterwards.
	 */
	public final void close() {
		this.open = false;
		try {
			this.inputStream.close();
			this.outputStream.close();
		} catch (Exception ex) {
		}
		try {
			this.connection.close();
		} catch (Exception ex) {
		}
		this.bufferLength = 0;
		this.position = 0;
	}

	/** The next byte of the stream, waiting for it; the end of the stream is a failure. */
	public final byte readByte() {
		if (this.position == this.bufferLength) {
			try {
				// A return of -1 (end of stream) or 0 is treated like an IOException below.
				this.bufferLength = this.inputStream.read(this.buffer, 0, this.buffer.length);
			} catch (IOException ex) {
				this.bufferLength = -1;
			}
			this.position = 0;
			if (this.bufferLength <= 0) {
				this.close();
				// readByte declares no throws clause, so StreamException propagates unchecked.
				throw new StreamException(120, 2, (byte) 0);
			}
		}
		return this.buffer[this.position++];
	}

	public final int bytesAvailable() {
		// Example: bufferLength 10, position 4 gives 6 without touching the stream.
		if (this.position < this.bufferLength) {
			return this.bufferLength - this.position;
		}
		try {
			return this.inputStream.available();
		} catch (IOException ex) {
			throw new StreamException(120, 3, (byte) 0);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("cg");
	}

	public static void staticSuperCleaningRoutine() {
	}

}
