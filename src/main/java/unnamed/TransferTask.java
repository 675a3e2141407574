package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import calrarel.CalraRel;

/**
* One download, run by ActionThread (action 0 starts it): beginTransfer connects and opens the
* file, continueTransfer copies the body into it, endTransfer closes all and tells the user.
* The request gives the url, the folder (path; the first file system root when null) and the
* file name (fileName; the url's last segment when null; an existing file makes it name[1], ...).
*/
public final class TransferTask {
	static {
		CalraRel.classLoaded("e");
	}

	private PendingRequest request;
	private HttpConnection connection;
	private InputStream input;
	private OutputStream output;
	private Exception error;

	public TransferTask(PendingRequest request) {
		this.request = request;
	}

	public final void beginTransfer() {
		PendingRequest request = this.request;
		try {
			connection = (HttpConnection)Connector.open(request.url);
			request.statusCode = connection.getResponseCode();
			// Any status other than 200, redirects included, fails the transfer with
			// errorLabels[2] followed by the code.
			if (request.statusCode != HttpConnection.HTTP_OK) {
				throw new IOException(WebClient.errorLabels[2] + request.statusCode);
			}
			request.contentType = connection.getType();
			if (request.fileName == null) {
				int end = request.url.indexOf('?') < 0 ? request.url.length() : request.url.indexOf('?');
				request.fileName = request.url.substring(request.url.lastIndexOf('/', end - 1) + 1, end);
			}
			output = createFile(request);
			input = new LimitedInputStream(connection.openInputStream());
		} catch (Exception e) {
			error = e;
			// On failure, endTransfer closes whatever was opened and reports; copying is skipped.
			endTransfer();
			return;
		}
		continueTransfer();
	}

	public final void continueTransfer() {
		try {
			request.bytesReceived += copy(input, output);
		} catch (Exception e) {
			error = e;
		}
		endTransfer();
	}

	public final void endTransfer() {
		try {
			// Only the first error is kept; a failure while closing is reported only when nothing
			// failed before.
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			if (error == null) {
				error = e;
			}
		}
		try {
			if (output != null) {
				output.close();
				request.file.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
			if (error == null) {
				error = e;
			}
		}
		report(error, WebClient.fileLabels[38]);
	}

	// Names the file in request.path after request.fileName, creates it (kept in request.file) and opens it for writing.
	static OutputStream createFile(PendingRequest request) throws IOException {
		if (request.path == null) {
			// With no folder given, the path becomes "/" followed by the first file system root.
			request.path = "/" + FileAccess.openFile(null, Connector.READ).listRoots()[0];
		}
		request.fileName = FileAccess.resolveFileName(request.path, request.fileName, true, true, request);
		// request.file is read from the request after the name is resolved; an existing file is
		// reused rather than created.
		if (!request.file.exists()) {
			request.file.create();
		}
		return request.file.openOutputStream();
	}

	// Tells the user the task is done (done), or why it failed.
	static void report(Exception error, String done) {
		// When an error has no message, its toString is shown instead.
		String reason = error == null ? null : error.getMessage() == null ? error.toString() : error.getMessage();
		WebClient.controller.showMessage(error == null ? done : WebClient.fileLabels[22] + " " + reason, WebClient.controller);
	}

	/** Writes the file at path (as a form field names it, "/root/dir/name") to out. */
	public static void copyFile(String path, OutputStream out) throws IOException {
		FileAccess file = FileAccess.openFile(path, Connector.READ);
		InputStream in = file.openInputStream();
		try {
			copy(in, out);
		} finally {
			// The stream and the file are closed even when copying fails.
			in.close();
			file.close();
		}
	}

	private static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		long total = 0;
		// Copying stops when read returns 0 or -1.
		for (int count; (count = in.read(buffer, 0, buffer.length)) > 0; total += count) {
			out.write(buffer, 0, count);
		}
		return total;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("e");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
