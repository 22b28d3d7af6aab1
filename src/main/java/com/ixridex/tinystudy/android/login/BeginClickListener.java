/*
 * Handles a tap on the guide's begin image: it closes the splash screen when the activity's
 * finishOnBegin flag is set, and otherwise moves on to the main screen.
 */
package com.ixridex.tinystudy.android.login;

import android.view.View;

final class BeginClickListener implements View.OnClickListener {
	final GuidePageChangeListener pageListener;

	BeginClickListener(GuidePageChangeListener pageChangeListener) {
		pageListener = pageChangeListener;
	}

	@Override
	public final void onClick(View view) {
		if (this.pageListener.activity.finishOnBegin) {
			this.pageListener.activity.finish();
		} else {
			this.pageListener.activity.enterMain();
		}
	}
}
