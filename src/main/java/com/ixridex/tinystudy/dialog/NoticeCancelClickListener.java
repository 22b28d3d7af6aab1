/*
 * Click listener that routes the notice dialog's cancel button to NoticeDialog.onCancel.
 */
package com.ixridex.tinystudy.dialog;

import android.view.View;

/**
 * 取消修改通知
 */
final class NoticeCancelClickListener implements View.OnClickListener {

	final NoticeDialog dialog;

	NoticeCancelClickListener(NoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.onCancel();
	}
}
