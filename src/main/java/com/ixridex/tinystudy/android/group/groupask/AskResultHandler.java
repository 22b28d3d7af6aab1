package com.ixridex.tinystudy.android.group.groupask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.GSSendActivity;

final class AskResultHandler extends Handler {

	final GSSendActivity activity;

	AskResultHandler(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		activity.hideLoading();
		super.handleMessage(msg);
		// what 1 with arg1 1 means the post or reply was sent. The screen closes with RESULT_OK,
		// so the list that opened it reloads. Anything else carries an exception.
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				activity.setResult(Activity.RESULT_OK);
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
