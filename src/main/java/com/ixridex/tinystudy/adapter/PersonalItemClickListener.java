/*
 * Opens the chat screen for the message at a fixed list position. The message goes in the
 * "message" extra, and request code 15 lets the host activity recognise the result.
 */
package com.ixridex.tinystudy.adapter;

import android.content.Intent;
import android.view.View;

import com.ixridex.tinystudy.android.message.MessageChatActivity;
import com.ixridex.tinystudy.model.GsMessage;

final class PersonalItemClickListener implements View.OnClickListener {
	final PersonalMessageAdapter adapter;
	/** 当前点击的ITEM位置 */
	private final int position;

	PersonalItemClickListener(PersonalMessageAdapter paramMessageAdapter,
			int paramInt) {
		this.adapter = paramMessageAdapter;
		this.position = paramInt;
	}

	@Override
	public final void onClick(View paramView) {

		// The message is looked up at tap time, not when the listener was built.
		GsMessage message = this.adapter.getPersonalItem(position);
		Intent intent = new Intent(this.adapter.activity, MessageChatActivity.class);
		intent.putExtra("message", message);
		this.adapter.activity.startActivityForResult(intent, 15);
	}
}
