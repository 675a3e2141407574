package unnamed;

import java.io.IOException;

import javax.microedition.io.file.FileConnection;

import calrarel.CalraRel;

/**
* Handle all related to the file.
*/
public final class FileHandle extends FileAccess{
	static {
		CalraRel.classLoaded("an");
	}

	/**
	 * Null until the path constructor opens it. close() does not clear it, so isClosed() stays
	 * false afterwards.
	 */
	private FileConnection connection;

	/**
	 * Leaves the handle unopened. Only listRoots() works without a connection, and every other
	 * method dereferences it.
	 */
	public FileHandle() {
	}

	public FileHandle(String path, int mode) throws IOException {
		// This is always true on a new object. The connection opens with the given Connector mode
		// and throws if the path cannot be opened.
		if (this.isClosed()) {
			connection = (FileConnection)javax.microedition.io.Connector.open(path, mode);
		}
	}

	/**
	* Checks if the associated file and or directory is not open.
	* @return true  if the connection has not yet been opened.
	*/
	public final boolean isClosed() {
		if (connection == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	* Returns the names of the files and directories in this directory.
	* @return an array of strings.
	*/
	public final String[] listFiles() throws IOException {
		// Converts the connection's enumeration of entry names into an array.
		return enumerationToArray(connection.list());
	}

	/**
	* Checks if the a file or directory exists.
	* @return true if the arguments defines file or directory exists.
	*/
	public final boolean exists() {
		return connection.exists();
	}

	/**
	* Returns the size of the file, in number of bytes.
	* @return bytes in file.
	*/
	public final long fileSize() throws IOException {
		return connection.fileSize();
	}

	/**
	* Returns a InputStream starting at the beginning of the file.
	* @return InputStream for begin reading at position 0.
	*/
	public final java.io.InputStream openInputStream() throws IOException {
		return connection.openInputStream();
	}

	/**
	* Returns a OutputStream for begin write at position 0.
	* @return OutputStream for begin writing at the file begin.
	*/
	public final java.io.OutputStream openOutputStream() throws IOException {
		return connection.openOutputStream();
	}

	/**
	* Returns a OutputStream for begin write at the position given.
	* @param bytesOffset
	* @return OutputStream for begin writing at the position.
	*/
	public final java.io.OutputStream openOutputStreamAt(long bytesOffset) throws IOException {
		return connection.openOutputStream(bytesOffset);
	}

	/**
	* Closes the FileConnection. Once this method has been called, file
	* operations on this connection will have undefined results or throw an IOException.
	*/
	public final void close() throws IOException {
		connection.close();
	}

	/**
	* Delete is not recursive. If the object is a directory, it de- letes the directory only; it does not
	* delete all the files and subdirectories that are contained in that directory. Only
	* empty directories can be deleted. If the specification des- ignates a file in a
	* read-only file system or protected area of the file system, or does not exist, an
	* IOException is thrown.
	*/
	public final void delete() throws IOException {
		connection.delete();
	}

	/**
	* Creates the current selected file.
	* @throws IOException
	*/
	public final void create() throws IOException {
		connection.create();
	}

	/**
	* Checks if the associated file and or directory denotes a directory
	* @return true if the associated file and or directory denotes a directory.
	*/
	public final boolean isDirectory() {
		return connection.isDirectory();
	}

	/**
	* Check if the file is readable.
	* @return true if the file is readable.
	*/
	public final boolean canRead() {
		return connection.canRead();
	}

	/**
	* Check if the file is writable.
	* @return true if the file is writable.
	*/
	public final boolean canWrite() {
		return connection.canWrite();
	}

	/**
	* Returns the hidden attribute of a file.
	* @return true if the file is hidden.
	*/
	public final boolean isHidden() {
		return connection.isHidden();
	}

	/**
	* Returns the time the file or directory was last modified.
	* @return the time the file or directory was last modified.
	*/
	public final long lastModified() {
		return connection.lastModified();
	}

	/**
	* Renames the associated file or directory; it cannot be moved to another directory.
	* @param newName
	* The new name of the abstract file or directory.
	*/
	public final void rename(String newName) throws IOException {
		connection.rename(newName);
	}

	/**
	* Gets a list of all the available file system roots.
	* @return an array string with file system root names.
	*/
	public final String[] listRoots() {
		// A static registry query that works on an unopened handle because it does not use the
		// connection.
		return enumerationToArray(javax.microedition.io.file.FileSystemRegistry.listRoots());
	}

	/**
	* Returns the free space, in bytes, on the file system.
	*/
	public final long availableSize() {
		return connection.availableSize();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("an");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
