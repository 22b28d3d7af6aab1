/*
 * Builds the cache and data directory paths under external storage once, when the class loads.
 */
package com.ixridex.tinystudy.storage;

import android.os.Environment;

public final class StoragePaths {
	private static final String rootDir = Environment.getExternalStorageDirectory() + "/didastudy/";
	public static final String CACHE_DIR = rootDir + "/cache/";
	public static final String DATA_DIR = rootDir + "/data/";
}
