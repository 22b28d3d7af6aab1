package com.ixridex.tinystudy;

import android.view.View;

/**
 * Every click shows one fixed message through the sending activity's showMessage, with no other
 * effect.
 */
final class FeatureComingSoonListener implements View.OnClickListener {
	
	final GSSendActivity activity;

	FeatureComingSoonListener(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showMessage("@功能敬请期待！");
	}
}
