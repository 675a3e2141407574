/*
 * Stand-in for Motorola's device API com.motorola.io.FileConnection, which only Motorola
 * handsets carry and no package registry serves. It holds just the members that
 * unnamed.ConnectorFileAccess calls, declared without checked exceptions as that class
 * uses them. A device hands it out from Connector.open("file://..."); MicroEmulator
 * hands out its JSR-75 connection there instead, so the browser uses FileHandle on it.
 */
package com.motorola.io;

import java.io.InputStream;
import java.io.OutputStream;

public interface FileConnection {
	String[] list();

	boolean exists();

	long fileSize();

	InputStream openInputStream();

	OutputStream openOutputStream();

	OutputStream openOutputStream(long byteOffset);

	void close();

	void delete();

	void create();

	boolean isDirectory();

	boolean canRead();

	boolean canWrite();

	boolean isHidden();

	long lastModified();

	void rename(String newName);

	long availableSize();
}
