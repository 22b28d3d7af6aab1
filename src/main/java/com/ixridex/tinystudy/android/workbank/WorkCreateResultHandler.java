package com.ixridex.tinystudy.android.workbank;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 请求返回结果处理器。成功后返回RESULT_OK，列表随之刷新
 */
final class WorkCreateResultHandler extends Handler {
	final WorkCreateActivity activity;

	WorkCreateResultHandler(WorkCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.hideLoading();
		if (message.what == 1) {
			activity.showToast(message.arg1 == 2 ? "发布成功" : "添加成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.handleException((Exception) message.obj);
		}
	}
}
