/*
 * When the dialog's onCancel fires, this closes the dialog and queues request 5 on the activity's
 * requestHandler, which joins the group. onConfirm only closes the dialog.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

/**
 * 对话框回调，关闭对话框后触发请求5
 */

final class GroupDetailConfirmCallback implements DateSelectListener {
	final GroupDetailActivity activity;

	GroupDetailConfirmCallback(GroupDetailActivity groupdetailactivity) {
		activity = groupdetailactivity;
	}

	@Override
	public final void onCancel(BaseDialog basedialog) {
		basedialog.dismiss();
		// The request is sent after dismiss, so the dialog is already closing when the join is
		// queued.
		activity.requestHandler.sendEmptyMessage(5);
	}

	@Override
	public final void onConfirm(BaseDialog basedialog) {
		basedialog.dismiss();
	}
}
