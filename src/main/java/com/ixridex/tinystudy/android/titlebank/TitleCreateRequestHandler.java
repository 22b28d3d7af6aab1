package com.ixridex.tinystudy.android.titlebank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程。其中1：新建试题，2：加载学科的题型
 */
final class TitleCreateRequestHandler extends Handler {
	final TitleCreateActivity activity;

	TitleCreateRequestHandler(TitleCreateActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Message result = new Message();
		result.what = 0;
		result.arg1 = message.what;
		try {
			switch (message.what) {
			case 1:
				Bundle bundle = message.getData();
				activity.getIxridex().getTitleApi().addTitle(Long.toString(activity.category.getId()),
						Long.toString(activity.domain.getId()), bundle.getString("type"),
						bundle.getString("desc"), activity.miniPic, activity.midPic, null);
				break;
			case 2:
				result.obj = activity.getIxridex().getApiClient().getTitleTypes((String) message.obj);
				break;
			}
			result.what = 1;
		} catch (Exception e) {
			result.obj = e;
		}
		activity.resultHandler.sendMessage(result);
	}
}
