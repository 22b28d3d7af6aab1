package com.ixridex.tinystudy.android.group.groupask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.AskRepository;

/**
 * Runs on the worker looper: what 1 deletes the post, what 2 the reply at selectedPosition.
 */
final class GroupReplyRequestHandler extends Handler {

	final GroupReplyListActivity activity;

	public GroupReplyRequestHandler(final GroupReplyListActivity replyList,
			final Looper looper) {
		super(looper);
		activity = replyList;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final AskRepository askRepository = activity.sessionHelper.getIxridex().getAskRepository();
		final String gid = String.valueOf(activity.group.getId());

		Message replyMsg = new Message();
		replyMsg.what = 0;
		replyMsg.arg1 = msg.what;
		try {
			switch (msg.what) {
			case 1:
				askRepository.deleteAsk(gid, String.valueOf(activity.groupAsk.getId()));
				break;
			case 2:
				askRepository.deleteReply(gid, String.valueOf(activity.replyAdapter
						.getReplyItem(activity.selectedPosition).getId()));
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
