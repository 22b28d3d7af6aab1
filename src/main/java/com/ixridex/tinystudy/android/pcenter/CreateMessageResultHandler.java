package com.ixridex.tinystudy.android.pcenter;

import android.os.Handler;
import android.os.Message;

final class CreateMessageResultHandler extends Handler {

	final CreateMessageActivity activity;

	CreateMessageResultHandler(CreateMessageActivity createMessageActivity) {
		activity = createMessageActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.hideProgress();
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.showToast("发送成功");
			activity.finish();
		} else {
			activity.handleError((Exception) msg.obj);
		}
	}
}
