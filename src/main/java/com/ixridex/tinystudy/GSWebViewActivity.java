package com.ixridex.tinystudy;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页浏览界面，参数url为网页地址，title为标题
 */
public class GSWebViewActivity extends GSActivity {
	WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_activity_webview);
		setTitle(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		webView.setWebViewClient(new WebViewNavigationClient(this));
		webView.setWebChromeClient(new WebChromeProgressClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
