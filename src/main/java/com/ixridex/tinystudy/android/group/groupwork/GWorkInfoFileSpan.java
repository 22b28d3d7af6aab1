/*
 * Makes a span in the group-work details text clickable; a click opens GWorkFileActivity with the
 * activity's groupWork passed as the extra "gWork".
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixridex.tinystudy.android.filebank.GWorkFileActivity;

/**
 * the listener of file information in the group work details.
 * 
 */
final class GWorkInfoFileSpan extends ClickableSpan {
    final GWorkInfoActivity activity;

    GWorkInfoFileSpan(GWorkInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent();
		intent.setClass(activity, GWorkFileActivity.class);
		// groupWork is read at click time, so the extra holds whatever work the activity last
		// stored.
		intent.putExtra("gWork", activity.groupWork);
		activity.startActivity(intent);
	}
}
