package com.ixridex.tinystudy.android.pcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the worker looper: 1 sends the text in obj to the user in uid. The reply goes to
 * resultHandler with arg1 echoing the request; what stays 0 on failure, with the exception in obj.
 */
final class SendMessageHandler extends Handler {

	final CreateMessageActivity activity;

	public SendMessageHandler(CreateMessageActivity createMessageActivity, Looper looper) {
		super(looper);
		activity = createMessageActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Message message = new Message();
		message.what = 0;
		message.arg1 = msg.what;
		try {
			switch (msg.what) {
			case 1:
				activity.workerThread.getIxridex().getCourseStore().createMessage(activity.uid,
						msg.obj.toString());
				break;
			default:
				break;
			}
			message.what = 1;
		} catch (Exception e) {
			message.obj = e;
		}
		activity.resultHandler.sendMessage(message);
	}
}
