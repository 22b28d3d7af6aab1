/*
 * Adapts IndexCallback to the remark activity: each result index is passed unchanged to
 * onRecordFinished.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import com.ixridex.tinystudy.util.IndexCallback;

final class VolumeChangeListener implements IndexCallback {

	final GWorkTeaRemarkActivity activity;

	VolumeChangeListener(
			GWorkTeaRemarkActivity gWorkTeaRemarkActivity) {

		activity = gWorkTeaRemarkActivity;
	}

	@Override
	public void onResult(int index) {
		activity.onRecordFinished(index);
	}
}
