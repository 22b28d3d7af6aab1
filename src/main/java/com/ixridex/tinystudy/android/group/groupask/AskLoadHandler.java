/*
 * Runs on the fragment's worker looper, fetches the group's remaining SMS count and posts the
 * outcome to the fragment's result handler.
 */
package com.ixridex.tinystudy.android.group.groupask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.AskRepository;

final class AskLoadHandler extends Handler {

	final GroupAskListFragment fragment;

	public AskLoadHandler(final GroupAskListFragment askfragment,
			final Looper looper) {
		super(looper);
		fragment = askfragment;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final AskRepository askRepository = fragment.sessionHelper
				.getIxridex().getAskRepository();

		// arg1 echoes the request code. what starts at 0 and becomes 1 only when no exception is
		// thrown; on failure, obj holds the exception.
		Message replyMsg = new Message();
		replyMsg.what = 0;
		replyMsg.arg1 = msg.what;
		try {
			switch (msg.what) {
			case 1:
				// smsCount is written on the worker thread here, as well as sent in the reply.
				fragment.smsCount = askRepository.getLastSmsNum(new StringBuilder(String
						.valueOf(fragment.group.getId())).toString());
				replyMsg.obj = fragment.smsCount;
				break;

			default:
				break;
			}

			// Unknown request codes still reply with what 1 and a null obj.
			replyMsg.what = 1;

		} catch (Exception e) {
			replyMsg.obj = e;
		}

		fragment.resultHandler.sendMessage(replyMsg);

	}

}
