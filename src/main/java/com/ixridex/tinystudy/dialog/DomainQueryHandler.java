/*
 * Runs on the worker looper: for what 1 it calls getDomains with the message's obj as a string,
 * then posts either the list or the thrown exception to the dialog's result handler.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.ApiClient;

final class DomainQueryHandler extends Handler {
	final DomainChoiceDialog dialog;

	public DomainQueryHandler(DomainChoiceDialog dialog_, Looper looper) {
		super(looper);
		dialog = dialog_;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		Message localMessage = new Message();
		localMessage.what = 0;
		// arg1 carries the request kind, and what stays 0 until the call succeeds, when it becomes
		// 1, so the result handler can tell data from an exception.
		localMessage.arg1 = message.what;

		ApiClient apiClient = this.dialog.domainProvider.getIxridex()
				.getApiClient();
		try {
			switch (message.what) {
			case 1:
				localMessage.obj = apiClient
						.getDomains(message.obj.toString());
				break;
			}
			localMessage.what = 1;
		} catch (Exception e) {
			localMessage.obj = e;
		}
		
		this.dialog.resultHandler.sendMessage(localMessage);
	}
}
