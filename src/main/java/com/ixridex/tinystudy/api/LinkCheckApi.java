package com.ixridex.tinystudy.api;

import android.net.Uri;

import com.ixridex.tinystudy.http.PostRequestTask;

public final class LinkCheckApi implements DownloadService {

	/**
	 * Posts to the given absolute URL as it is, without the API query parameters.
	 * RequestHelper.downloadToFile checks the network and writes the response to path.
	 */
	@Override
	public final boolean downloadToFile(String path, String url) {
		PostRequestTask task = new PostRequestTask();
		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();
		task.attachUri(builder);
		return RequestHelper.downloadToFile(task, path);
	}

}
