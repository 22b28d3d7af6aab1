/*
 * File helpers: an existence check that accepts null, and a recursive delete that empties each
 * directory before removing it.
 */
package com.ixridex.tinystudy.util;

import java.io.File;

/**
 * 文件操作
 */
public final class FileUtils {

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 删除目录及其中所有文件
	 */
	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion; children go first because a non-empty directory cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
