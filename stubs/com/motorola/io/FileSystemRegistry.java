/*
 * Stand-in for Motorola's device API com.motorola.io.FileSystemRegistry, which only Motorola
 * handsets carry and no package registry serves. Only listRoots(), which
 * unnamed.ConnectorFileAccess calls: the roots are the folders under the directory named by
 * the system property "motorola.fs.root", by default MicroEmulator's file system root
 * (~/.microemulator/filesystem), returned as "/name/" paths.
 */
package com.motorola.io;

import java.io.File;

public final class FileSystemRegistry {
	private FileSystemRegistry() {
	}

	public static String[] listRoots() {
		File base = new File(System.getProperty("motorola.fs.root",
				System.getProperty("user.home") + "/.microemulator/filesystem"));
		File[] dirs = base.listFiles(File::isDirectory);
		String[] roots = new String[dirs == null ? 0 : dirs.length];
		for (int i = 0; i < roots.length; i++)
			roots[i] = "/" + dirs[i].getName() + "/";
		return roots;
	}
}
