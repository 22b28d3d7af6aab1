/*
 * Does chat network work on the activity's worker looper and reports to uiHandler. The reply's
 * arg1 echoes the request code; what is 1 on success, or 0 with the exception in obj.
 */
package com.ixridex.tinystudy.android.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.MessageApi;

final class ChatSendHandler extends Handler {
	final MessageChatActivity activity;

	public ChatSendHandler(MessageChatActivity messageChatActivity, Looper looper) {
		super(looper);
		activity = messageChatActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Message message = new Message();
		message.arg1 = msg.what;
		message.what = 0;
		MessageApi messageApi = this.activity.workerThread.getIxridex().getMessageApi();
		try {
			switch (msg.what) {
				default:
					break;
				case 0:
					messageApi.replyMessage(this.activity.chatId, (String) msg.obj);
					message.obj = Boolean.valueOf(true);
					break;
				// Code 1 is the RefreshTask tick: it sleeps two seconds, then reports success so
				// the UI handler loads more.
				case 1:
					Thread.sleep(2000L);
			}
			message.what = 1;
		} catch (Exception e) {
			message.obj = e;
		}
		// The reply is sent on both success and failure.
		this.activity.uiHandler.sendMessage(message);
	}
}
