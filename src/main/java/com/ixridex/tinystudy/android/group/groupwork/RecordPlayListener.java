package com.ixridex.tinystudy.android.group.groupwork;

import com.ixridex.tinystudy.dialog.ReadRateListener;

/**
 * Plays the remark's voice record when the play button of the remark dialog is pressed.
 */
final class RecordPlayListener implements ReadRateListener {
	final GWorkAnswerListActivity activity;

	RecordPlayListener(GWorkAnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPlay() {
		activity.playRecord(true);
	}

}
