/*
 * Hides the soft keyboard for the chat input whenever the message list is touched.
 */
package com.ixridex.tinystudy.android.message;

import android.view.MotionEvent;
import android.view.View;

import com.ixridex.tinystudy.util.ChatTextUtils;

final class ChatTouchListener implements View.OnTouchListener {
	ChatTouchListener(MessageChatActivity messageChatActivity) {
		activity = messageChatActivity;
	}

	final MessageChatActivity activity;

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		ChatTextUtils.hideKeyboard(this.activity, this.activity.inputEdit);
		// Returning false leaves the touch unconsumed, so the list still handles it and can
		// scroll.
		return false;
	}
}
