/*
 * Answers the remove-members confirm dialog. Both buttons dismiss it, and only cancel also posts a
 * what-1 message to the member list's handler.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Message;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class MemberDialogCallback implements DateSelectListener {

	MemberDialogCallback(final MemberActionCallback memberactioncallback) {
		callback = memberactioncallback;
	}

	final MemberActionCallback callback;

	@Override
	public final void onCancel(final BaseDialog basedialog) {
		basedialog.dismiss();
		// obtainMessage binds the message to that handler, which receives it on its own looper.
		final Message message = callback.activity.handler.obtainMessage();
		message.what = 1;
		callback.activity.handler.sendMessage(message);

	}

	@Override
	public final void onConfirm(final BaseDialog basedialog) {
		basedialog.dismiss();
	}
}
