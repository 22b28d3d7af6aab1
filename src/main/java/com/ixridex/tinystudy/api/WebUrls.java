package com.ixridex.tinystudy.api;

/**
 * The agreement (protocol), service and about-us pages are separate getters, so each one can
 * differ.
 */
public interface WebUrls {

	String getProtocolUrl();

	String getServiceUrl();

	String getAboutUsUrl();

}
