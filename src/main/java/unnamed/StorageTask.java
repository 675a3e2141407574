package unnamed;

import java.io.OutputStream;

import calrarel.CalraRel;

/**
* Saves bytes the browser already holds (a page, an image) as a file, run by ActionThread:
* process (action 0) writes the file, complete (action 1) tells the user. The file is named
* as a download's is (TransferTask.createFile).
*/
public final class StorageTask {
	static {
		CalraRel.classLoaded("p");
	}

	private PendingRequest request = new PendingRequest();
	private byte[] data;
	private Exception error;

	public StorageTask(String folder, String name, byte[] data) {
		request.path = folder;
		request.fileName = name;
		this.data = data;
	}

	/**
	 * The result is always reported, success or failure. An error while closing after a failure is
	 * dropped so the first error is reported.
	 */
	public final void process() {
		OutputStream out = null;
		try {
			out = TransferTask.createFile(request);
			out.write(data);
			out.close();
			request.file.close();
		} catch (Exception e) {
			error = e;
			try {
				if (out != null) {
					out.close();
				}
				if (request.file != null) {
					request.file.close();
				}
			} catch (Exception closing) {
				// the failure reported is the first one
			}
		}
		complete();
	}

	public final void complete() {
		// On success the user sees settingsLabels[25].
		TransferTask.report(error, WebClient.settingsLabels[25]);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("p");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
