package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程处理移出成员的结果
 */
final class KickResultHandler extends Handler {
	final MemberListActivity activity;

	KickResultHandler(MemberListActivity memberlistactivity) {
		super();
		activity = memberlistactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.hideLoading();
		if (message.what == 1) {
			MemberListActivity.markKicked(activity);
			activity.adapter.finishActionMode();
			activity.listView.startRefresh();
			activity.showToast("移出成功");
		} else {
			activity.handleException((Exception) message.obj);
		}
	}
}
