package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程处理成员列表的请求，1：移出选中的成员
 */
final class KickRequestHandler extends Handler {
	final MemberListActivity activity;

	KickRequestHandler(MemberListActivity memberlistactivity, Looper looper) {
		super(looper);
		activity = memberlistactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.showLoading();
		Message message1 = new Message();
		message1.what = 0;
		message1.arg1 = message.what;
		try {
			switch (message.what) {
			case 1:
				MemberListActivity.getGroupMemberApi(activity).deleteMembers(
						activity.groupId, activity.adapter.getSelectedUids());
				break;
			}
			message1.what = 1;
		} catch (Exception exception) {
			message1.obj = exception;
		}
		activity.uiHandler.sendMessage(message1);
	}
}
