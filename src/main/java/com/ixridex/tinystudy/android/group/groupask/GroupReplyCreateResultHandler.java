package com.ixridex.tinystudy.android.group.groupask;

import android.os.Handler;
import android.os.Message;

final class GroupReplyCreateResultHandler extends Handler {

	final GroupReplyCreateActivity activity;

	private GroupReplyCreateResultHandler(final GroupReplyCreateActivity activity2) {
		activity = activity2;
	}

	GroupReplyCreateResultHandler(final GroupReplyCreateActivity activity2, final byte unused) {
		this(activity2);
	}

	@Override
	public final void handleMessage(final Message msg) {
		activity.hideLoading();
		super.handleMessage(msg);
		// what 1 with arg1 1 means the reply was sent. RESULT_OK (-1) makes the reply list reload.
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				activity.setResult(-1);
				activity.finish();
				break;
			default:
				break;
			}
		} else {
			Exception exception = (Exception) msg.obj;
			activity.handleException(exception);
		}
	}
}
