/*
 * Dismisses a dialog. Only on cancel does it also show the activity's loading indicator and send
 * message code 0 to the host ActionListAdapter's handler.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Message;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class ConfirmDialogListener implements DateSelectListener {
	final ActionListAdapter host;

	ConfirmDialogListener(ActionListAdapter adapter) {
		this.host = adapter;
	}

	@Override
	public final void onCancel(BaseDialog paramBaseDialog) {
		paramBaseDialog.dismiss();
		this.host.activity.showLoading();
		// obtainMessage gives a Message already targeted at that handler.
		Message localMessage = this.host.handler.obtainMessage();
		localMessage.what = 0;
		this.host.handler.sendMessage(localMessage);
	}

	@Override
	public final void onConfirm(BaseDialog paramBaseDialog) {
		paramBaseDialog.dismiss();
	}
}
