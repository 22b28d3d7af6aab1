/*
 * Names a cache file by the decimal hashCode of the text after the last slash, or of the whole
 * string when there is none, so URLs ending alike share one name.
 */
package com.ixridex.tinystudy.util;

import com.ixridex.tinystudy.imageloader.naming.FileNameGenerator;

/**
 * 文件名hash器
 */
public final class FileNameHasher implements FileNameGenerator {
	
	@Override
	public final String hashFileName(String originName) {
		String fileName = originName.substring(originName.lastIndexOf("/") + 1, originName.length());
		return new StringBuilder().append(fileName.hashCode()).toString();
	}
}
