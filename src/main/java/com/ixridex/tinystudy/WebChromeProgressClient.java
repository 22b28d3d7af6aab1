/*
 * Drives the activity's progressBar from page-load progress. The bar hides at 100; below that it
 * is made visible and set to the current value. Page titles are ignored.
 */
package com.ixridex.tinystudy;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeProgressClient extends WebChromeClient {
	
	final GSWebViewActivity activity;

	WebChromeProgressClient(final GSWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView webView, int progress) {
		// A later load that reports less than 100 makes the bar visible again.
		if (progress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			if (activity.progressBar.getVisibility() == View.GONE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(progress);
		}
		super.onProgressChanged(webView, progress);
	}

	@Override
	public final void onReceivedTitle(WebView webView, String title) {}
}
