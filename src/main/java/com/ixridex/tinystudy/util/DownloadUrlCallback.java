/*
 * Takes the driver download URL looked up for this device and, on the UI thread, either starts the
 * driver download or shows a toast when no URL came back.
 */
package com.ixridex.tinystudy.util;

import com.baidu.cyberplayer.utils.VersionManager;

/**
 * Downloads the driver from the URL found, or tells the user none is available.
 */
final class DownloadUrlCallback implements VersionManager.RequestDownloadUrlForCurrentVersionCallback {

	final PlayerDriverManager manager;

	DownloadUrlCallback(PlayerDriverManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onComplete(final String url, int result) {
		// The toast and the download dialog touch views, so the work is posted to the UI thread
		// whichever thread reports; the result code is not read.
		manager.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (url == null) {
					manager.activity.showToast("没有适合本机的播放驱动");
				} else {
					manager.showDriverDownload(url);
				}
			}
		});
	}
}
