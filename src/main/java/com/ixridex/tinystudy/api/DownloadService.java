/*
 * Declares one download returning a boolean; the path comes before the url.
 */
package com.ixridex.tinystudy.api;

public interface DownloadService {

	boolean downloadToFile(String path, String url);

}
