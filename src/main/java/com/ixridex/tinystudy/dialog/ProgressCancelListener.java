/*
 * Cancel button handler: cancels the dialog's task with interruption allowed, which for
 * DownloadTask leads to onCancelled instead of onPostExecute.
 */
package com.ixridex.tinystudy.dialog;

import android.view.View;

final class ProgressCancelListener implements View.OnClickListener {
	final ProgressDialog dialog;

	ProgressCancelListener(ProgressDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onClick(View view) {
		dialog.task.cancel(true);
	}
}
