package com.ixridex.tinystudy.android.group.basicinfo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 申请理由字数统计
 */
final class TextCounterWatcher implements TextWatcher {

	final ApplyGroupActivity activity;

	TextCounterWatcher(final ApplyGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public final void afterTextChanged(final Editable s) {
		// The trimmed length is counted, as the send button measures it.
		int length = s == null ? 0 : s.toString().trim().length();
		activity.numCountText.setText(length + "/140");
	}
}
