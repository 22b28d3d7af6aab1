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
		activity.hideLoading();
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.showToast("发送成功");
			activity.finish();
		} else {
			activity.handleException((Exception) msg.obj);
		}
	}
}
