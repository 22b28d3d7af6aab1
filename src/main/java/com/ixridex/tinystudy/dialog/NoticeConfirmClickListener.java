/*
 * Click listener that routes the notice dialog's confirm button to NoticeDialog.onConfirm.
 */
package com.ixridex.tinystudy.dialog;

import android.view.View;

/**
 * 确认修改对话框
 *
 */
final class NoticeConfirmClickListener implements View.OnClickListener {
	
	final NoticeDialog dialog;
	
	NoticeConfirmClickListener(NoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.onConfirm();
	}
}
