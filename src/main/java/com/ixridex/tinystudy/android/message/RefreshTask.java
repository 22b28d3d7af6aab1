/*
 * On each Timer tick, queues request code 1 on the chat's sendHandler. The tick runs on the
 * Timer's own thread, and the handler moves the work to the worker looper, which sleeps two
 * seconds before the list loads more.
 */
package com.ixridex.tinystudy.android.message;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final MessageChatActivity activity;

	RefreshTask(MessageChatActivity messageChatActivity) {
		activity = messageChatActivity;
	}

	@Override
	public final void run() {
		Message message = this.activity.sendHandler.obtainMessage();
		message.what = 1;
		this.activity.sendHandler.sendMessage(message);
	}
}
