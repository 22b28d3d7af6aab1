package com.ixridex.tinystudy.android.group.groupask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.AskRepository;

/**
 * Runs on the worker looper and sends exactly one reply to resultHandler per message.
 */
final class GroupReplySendHandler extends Handler {

	final GroupReplyCreateActivity activity;

	public GroupReplySendHandler(final GroupReplyCreateActivity replyCreate,
			final Looper looper) {
		super(looper);
		activity = replyCreate;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final AskRepository askRepository = activity.sessionHelper.getIxridex().getAskRepository();

		Message replyMsg = new Message();
		replyMsg.what = 0;
		replyMsg.arg1 = msg.what;
		try {
			switch (msg.what) {
			case 1:
				askRepository.replyAsk(activity.groupId, activity.askId, msg.obj.toString(),
						GroupAskCreateActivity.toImageParam(activity.photoPaths));
				break;

			default:
				break;
			}

			replyMsg.what = 1;

		} catch (Exception e) {
			replyMsg.obj = e;
		}

		activity.resultHandler.sendMessage(replyMsg);

	}

}
