package com.ixridex.tinystudy.api;

/**
 * Host, static and web URLs are separate getters, so each one can differ.
 */
public interface WebUrls {

	String getHostUrl();

	String getStaticUrl();

	String getWebUrl();

}
