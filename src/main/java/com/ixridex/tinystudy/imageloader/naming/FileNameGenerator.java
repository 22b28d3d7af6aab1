package com.ixridex.tinystudy.imageloader.naming;

/**
 * Names the cache file of an image from its address.
 */
public interface FileNameGenerator {

	String hashFileName(String url);
}
