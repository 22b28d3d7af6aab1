/*
 * Builds links to server web pages without sending any request. The protocol and service links
 * share the Protocol/index route and differ only in the name query value. Every link carries
 * isMobile=true.
 */
package com.ixridex.tinystudy.api;

import android.net.Uri;

public final class WebUrlsImpl implements WebUrls {

	@Override
	public final String getProtocolUrl() {
		Uri.Builder builder = RequestHelper.newBuilder("other", "Protocol", "index");
		builder.appendQueryParameter("isMobile", "true");
		builder.appendQueryParameter("name", "protocol");
		return builder.toString();
	}

	@Override
	public final String getServiceUrl() {
		Uri.Builder builder = RequestHelper.newBuilder("other", "Protocol", "index");
		builder.appendQueryParameter("isMobile", "true");
		builder.appendQueryParameter("name", "service");
		return builder.toString();
	}

	@Override
	public final String getAboutUsUrl() {
		Uri.Builder builder = RequestHelper.newBuilder("other", "Service", "aboutUs");
		builder.appendQueryParameter("isMobile", "true");
		return builder.toString();
	}

}
