/*
 * Clickable span on the complete-info screen that opens the in-app web view on the protocol URL,
 * titled with the agreement text's current content.
 */
package com.ixridex.tinystudy.android.login;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixridex.tinystudy.GSWebViewActivity;

/**
 * 使用必读协议
 */
final class CompleteInfoLinkSpan extends ClickableSpan{

	final CompleteInfoActivity activity;

	CompleteInfoLinkSpan(CompleteInfoActivity completeInfoActivity) {
		activity = completeInfoActivity;
	}

	@Override
	public final void onClick(View widget) {
		Intent intent = new Intent(activity, GSWebViewActivity.class);
		intent.putExtra("url",
				activity.getIxridex().getWebUrls().getProtocolUrl());
		intent.putExtra("title", activity.agreementText.getText().toString());
		activity.startActivity(intent);
	}
}
