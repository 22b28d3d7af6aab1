/*
 * Applies ChatSendHandler's replies on the thread that created this handler, which is the one
 * running the activity's onCreate.
 */
package com.ixridex.tinystudy.android.message;

import android.os.Handler;
import android.os.Message;

final class ChatUiHandler extends Handler {
	final MessageChatActivity activity;

	public ChatUiHandler(MessageChatActivity messageChatActivity) {
		activity = messageChatActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1) {
			switch (message.arg1) {
				default:
					break;
				case 0:
					// There is no break: after a successful send the list jumps to its last row,
					// then falls into case 1 to load more.
					activity.listView.setSelection(activity.adapter.getCount() - 1);
				case 1:
					activity.adapter.loadMore();
					break;
			}
		} else {
			if (message.arg1 == 0) {
				// A failed send puts the trimmed text back into the input box before the error is
				// handled.
				activity.inputEdit.setText(activity.pendingText);
			}
			activity.handleException((Exception) message.obj);
		}
	}
}
