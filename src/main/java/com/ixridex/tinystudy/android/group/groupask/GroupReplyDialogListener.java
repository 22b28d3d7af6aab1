package com.ixridex.tinystudy.android.group.groupask;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

/**
 * Confirms deleting the whole post. PromptDialog's OK button calls onCancel.
 */
final class GroupReplyDialogListener implements DateSelectListener {

	final GroupReplyListActivity activity;

	GroupReplyDialogListener(final GroupReplyListActivity replyList) {
		activity = replyList;
	}

	@Override
	public final void onCancel(final BaseDialog dialog) {
		dialog.dismiss();
		activity.showLoading();
		// Delete of the post is sent to the worker thread as what 1.
		activity.requestHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onConfirm(final BaseDialog dialog) {
		dialog.dismiss();
	}
}
