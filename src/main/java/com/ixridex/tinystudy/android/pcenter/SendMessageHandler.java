package com.ixridex.tinystudy.android.pcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.MessageApi;

/**
 * Runs on the worker looper: what 1 sends msg.obj as a new private message to activity.uid.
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
		Message reply = new Message();
		reply.arg1 = msg.what;
		reply.what = 0;
		MessageApi messageApi = activity.workerThread.getIxridex().getMessageApi();
		try {
			switch (msg.what) {
			case 1:
				messageApi.createMessage(activity.uid, (String) msg.obj);
				break;
			default:
				break;
			}
			reply.what = 1;
		} catch (Exception e) {
			reply.obj = e;
		}
		activity.resultHandler.sendMessage(reply);
	}
}
