/*
 * Posted after a failed download's toast; it reports failure to the dialog's DownloadCallback, if
 * one is set.
 */
package com.ixridex.tinystudy.dialog;

final class DismissRunnable implements Runnable {
	final DownloadTask task;

	DismissRunnable(DownloadTask task_) {
		task = task_;
	}

	@Override
	public final void run() {
		if (task.dialog.callback != null) {
			this.task.dialog.callback.onFinished(false);
		}
	}
}
