/*
 * After every edit, keeps the activity's counterView showing the trimmed text length over
 * getMaxLength, and turns the count red once ten or fewer characters remain.
 */
package com.ixridex.tinystudy;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

final class CharCounterWatcher implements TextWatcher {
	
	final GSSendActivity activity;

	CharCounterWatcher(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Null text counts as zero, and trim drops leading and trailing spaces, so "  ab " counts
		// as 2.
		int length = 0;
		if (s != null) {
			String text = s.toString();
			length = text.trim().length();
		}
		
		// With max 100, a length of 92 leaves 8, so the count turns red; a length over the max
		// gives a negative gap and also stays red.
		if (activity.getMaxLength() - length <= 10) {
			String display = "<font color='red'>" + length + "</font>" + "/" + activity.getMaxLength();
			activity.counterView.setText(Html.fromHtml(display));
		} else {
			activity.counterView.setText(length + "/" + activity.getMaxLength());
		}
	}
}
