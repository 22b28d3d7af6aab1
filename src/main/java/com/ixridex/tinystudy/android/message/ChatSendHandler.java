package com.ixridex.tinystudy.android.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.MessageApi;

final class ChatSendHandler extends Handler {
	final MessageChatActivity activity;

	public ChatSendHandler(MessageChatActivity messageChatActivity, Looper paramLooper) {
		super(paramLooper);
		activity = messageChatActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		Message localMessage = new Message();
		// arg1 echoes the request code. what stays 0 unless the switch completes, so an exception
		// reaches uiHandler as a failure.
		localMessage.arg1 = paramMessage.what;
		localMessage.what = 0;
		MessageApi messageApi = this.activity.chatDataHelper.getIxridex().getMessageApi();
		try {
			switch (paramMessage.what) {
				default:
					break;
				case 0:
					messageApi.replyMessage(this.activity.chatId, (String) paramMessage.obj);
					localMessage.obj = Boolean.valueOf(true);
					break;
				case 1:
					// A poll request waits 2000 ms on the worker thread before reporting, on top
					// of the timer period.
					Thread.sleep(2000L);
			}
			localMessage.what = 1;
		} catch (Exception localException) {
			localMessage.obj = localException;
		}
		// A result is posted every time, whether it succeeded or failed.
		this.activity.uiHandler.sendMessage(localMessage);
	}
}
