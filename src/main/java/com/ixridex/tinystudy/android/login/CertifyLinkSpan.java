/*
 * Clickable span on the certification screen that opens the in-app web view on the service URL,
 * titled with the link text.
 */
package com.ixridex.tinystudy.android.login;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixridex.tinystudy.GSWebViewActivity;

/** 查看证书 */
final class CertifyLinkSpan extends ClickableSpan {

	final CertifycationActivity activity;

	CertifyLinkSpan(CertifycationActivity certifycationActivity) {
		activity = certifycationActivity;
	}

	@Override
	public final void onClick(View widget) {
		Intent intent = new Intent(activity, GSWebViewActivity.class);
		intent.putExtra("url",
				activity.getIxridex().getWebUrls().getServiceUrl());
		// The title is whatever the link text shows at click time.
		intent.putExtra("title", activity.linkText.getText().toString());
		activity.startActivity(intent);
	}

}
