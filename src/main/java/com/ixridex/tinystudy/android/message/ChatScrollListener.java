/*
 * Receives the chat layout's new height on each resize and keeps the tallest height seen in
 * maxHeight. When the layout shrinks below that height, the message list is switched to always
 * scroll to its bottom.
 */
package com.ixridex.tinystudy.android.message;

import android.widget.AbsListView;

import com.ixridex.tinystudy.util.ValueCallback;

final class ChatScrollListener implements ValueCallback {
	final MessageChatActivity activity;

	ChatScrollListener(MessageChatActivity messageChatActivity) {
		activity = messageChatActivity;
	}

	@Override
	public final void onResult(int height) {
		if (this.activity.maxHeight < height) {
			this.activity.maxHeight = height;
		} else if (this.activity.maxHeight > height) {
			// Nothing in this listener resets the mode, so it stays in always-scroll after the
			// first shrink.
			this.activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	}
}
