/*
 * onCancel finishes the video player activity, and onConfirm has an empty body, so it leaves the
 * dialog as it is.
 */
package com.ixridex.tinystudy;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class VideoExitDialogListener implements DateSelectListener {
	
	final VideoPlayerActivity activity;

	VideoExitDialogListener(final VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(BaseDialog dialog) {
		activity.finish();
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
	}
}
