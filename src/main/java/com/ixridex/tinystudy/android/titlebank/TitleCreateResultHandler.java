package com.ixridex.tinystudy.android.titlebank;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 请求返回结果处理器。其中1：新建试题，2：题型列表
 */
final class TitleCreateResultHandler extends Handler {
	final TitleCreateActivity activity;

	TitleCreateResultHandler(TitleCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.hideLoading();
		if (message.what != 1) {
			activity.handleException((Exception) message.obj);
			return;
		}
		switch (message.arg1) {
		case 1:
			activity.showToast("添加成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case 2:
			activity.typeAdapter.clear();
			activity.typeAdapter.addAll((List) message.obj);
			break;
		}
	}
}
