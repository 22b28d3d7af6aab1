/*
 * onCancel queues request 2 on the activity's requestHandler, which exits the group. onConfirm
 * just closes the dialog.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

/**
 * 对话框回调，触发请求2
 */
final class GroupDetailDialogCallback implements DateSelectListener {
	final GroupDetailActivity activity;
	
	GroupDetailDialogCallback(GroupDetailActivity groupdetailactivity) {
		activity = groupdetailactivity;
	}

	@Override
	public final void onCancel(BaseDialog basedialog) {
		// Unlike onConfirm, this path does not dismiss the dialog itself.
		activity.requestHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onConfirm(BaseDialog basedialog) {
		basedialog.dismiss();
	}
}
