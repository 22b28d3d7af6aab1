/*
 * Publishes a new post from the create screen on its worker looper and reports the outcome to the
 * screen's AskResultHandler.
 */
package com.ixridex.tinystudy.android.group.groupask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.AskRepository;

final class AskSubmitHandler extends Handler {

	final GroupAskCreateActivity activity;

	public AskSubmitHandler(final GroupAskCreateActivity createasksubmit,
			final Looper looper) {
		super(looper);
		activity = createasksubmit;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		final AskRepository askRepository = activity.sessionHelper.getIxridex().getAskRepository();

		// arg1 echoes the request code. what becomes 1 only after publishAsk returns, so a thrown
		// exception leaves what at 0 with the exception in obj.
		Message replyMsg = new Message();
		replyMsg.what = 0;
		replyMsg.arg1 = msg.what;
		try {
			switch (msg.what) {
			case 1:
				// The group id is sent as a string and msg.obj holds the text from submitContent.
				// photoPaths and sendSms are read from the activity at send time, not when the
				// message was queued.
				askRepository.publishAsk(new StringBuilder(String
						.valueOf(activity.group.getId())).toString(), msg.obj
						.toString(), GroupAskCreateActivity.toImageParam(activity.photoPaths),
						activity.sendSms);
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
