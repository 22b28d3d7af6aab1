/*
 * Keeps navigation inside the activity's webView, where every link is loaded and reported as
 * handled. Form resubmission is always accepted without asking the user.
 */
package com.ixridex.tinystudy;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewNavigationClient extends WebViewClient {
	
	final GSWebViewActivity activity;

	WebViewNavigationClient(final GSWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Sending the resend message repeats the form submission; dontResend is never used.
		resend.sendToTarget();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
