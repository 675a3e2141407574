package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import calrarel.CalraRel;

/**
* Files for devices with neither JSR-75 nor Motorola's file API: each file is a record store
* named by its path ("/rms/a.txt", at most 32 characters as record store names are; longer
* ones fail, and resolveFileName then picks a short one), its bytes in record 1. Folders are
* paths ending in '/'; RMS is one storage, so there is one root, "rms/".
*/
public final class GenericFileAccess extends FileAccess {
	static {
		CalraRel.classLoaded("n");
	}

	private String path;
	private int mode;

	public GenericFileAccess() {
	}

	public GenericFileAccess(String fileName, int accessMode) throws IOException {
		path = fileName.substring(fileName.indexOf("//") + 2);
		mode = accessMode;
		// 32 is the record store name limit. Failing here means nothing has been opened or
		// created.
		if (path.length() > 32) {
			throw new IOException("Name too long: " + path);
		}
	}

	final boolean isClosed() {
		return path == null;
	}

	// The names one level below this folder, folders keeping their '/'.
	final String[] listFiles() {
		Vector found = new Vector();
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			// The length check leaves out the folder's own store. A deeper file appears as its
			// first folder, with its '/', and only once.
			if (names[i].startsWith(path) && names[i].length() > path.length()) {
				int end = names[i].indexOf('/', path.length());
				String name = names[i].substring(path.length(), end < 0 ? names[i].length() : end + 1);
				if (!found.contains(name)) {
					found.addElement(name);
				}
			}
		}
		String[] result = new String[found.size()];
		found.copyInto(result);
		return result;
	}

	final boolean exists() {
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].equals(path)) {
				return true;
			}
		}
		return false;
	}

	final long fileSize() throws IOException {
		// The whole file is read to find its size.
		return read().length;
	}

	final InputStream openInputStream() throws IOException {
		return new ByteArrayInputStream(read());
	}

	final OutputStream openOutputStream() throws IOException {
		return openOutputStreamAt(0);
	}

	// Bytes written go to the file, after its first offset bytes, when the stream is closed.
	final OutputStream openOutputStreamAt(final long offset) throws IOException {
		// The old bytes are read when the stream opens, so later writes by others are lost when it
		// closes. offset must not exceed the old length, or arraycopy throws at close. The file is
		// cut to offset + count bytes: 10 old bytes, offset 4 and 3 written give 7.
		final byte[] head = read();
		return new ByteArrayOutputStream() {
			public void close() throws IOException {
				byte[] data = new byte[(int)offset + count];
				System.arraycopy(head, 0, data, 0, (int)offset);
				System.arraycopy(buf, 0, data, (int)offset, count);
				save(data);
			}
		};
	}

	final void close() {
		path = null;
	}

	final void delete() throws IOException {
		try {
			RecordStore.deleteRecordStore(path);
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}

	final void create() throws IOException {
		// On an existing file this empties it.
		save(new byte[0]);
	}

	final boolean isDirectory() {
		return path.endsWith("/");
	}

	final boolean canRead() {
		return (mode & Connector.READ) != 0;
	}

	final boolean canWrite() {
		return (mode & Connector.WRITE) != 0;
	}

	// As JSR-75 has it on UNIX: a name beginning with '.'.
	final boolean isHidden() {
		// The search starts at length-2, so a folder's trailing '/' is skipped: "/rms/.d/" is
		// hidden.
		return path.startsWith(".", path.lastIndexOf('/', path.length() - 2) + 1);
	}

	final long lastModified() {
		return storeInfo(true);
	}

	// The new store is saved before the old one goes, so a name too long or a full storage loses nothing.
	final void rename(String newName) throws IOException {
		byte[] data = read();
		// The parent path keeps its trailing '/'. A new path over 32 characters makes the
		// constructor throw before anything is written.
		GenericFileAccess renamed = new GenericFileAccess("//" + path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1) + newName, mode);
		renamed.save(data);
		// Renaming to the same name must not delete, or the data just saved would go with it.
		if (!renamed.path.equals(path)) {
			delete();
		}
		path = renamed.path;
	}

	final String[] listRoots() {
		return new String[] {"rms/"};
	}

	final long availableSize() {
		return storeInfo(false);
	}

	private byte[] read() throws IOException {
		try {
			RecordStore store = RecordStore.openRecordStore(path, false);
			// A store with no records, or a null record, reads as zero bytes. A missing store
			// fails as an IOException.
			byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
			store.closeRecordStore();
			return data == null ? new byte[0] : data;
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}

	private void save(byte[] data) throws IOException {
		try {
			RecordStore store = RecordStore.openRecordStore(path, true);
			try {
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(1, data, 0, data.length);
				}
			} finally {
				// The store is closed even when the write fails.
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}

	private long storeInfo(boolean modified) {
		try {
			RecordStore store = RecordStore.openRecordStore(path, false);
			long value = modified ? store.getLastModified() : store.getSizeAvailable();
			store.closeRecordStore();
			return value;
		} catch (RecordStoreException e) {
			// Unlike read and save, a missing store here gives an unchecked exception.
			throw new IllegalStateException(e.toString());
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("n");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
