package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程处理班级详情页的请求
 */
final class GroupDetailFragmentRequestHandler extends Handler {
	final GroupDetailFragment fragment;
	public GroupDetailFragmentRequestHandler(
			GroupDetailFragment groupdetailfragment, Looper looper) {
		super(looper);
		fragment = groupdetailfragment;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Message message1 = new Message();
		message1.what = 0;
		message1.arg1 = message.what;
		try {
			switch (message.what) {
			// There is no case 0. Request 1 takes the group id in obj and keeps the result on
			// currentGroup before sending it back.
			case 1:
				fragment.currentGroup = GroupDetailFragment
						.getGroupApi(fragment)
						.getGroupInfo(message.obj.toString());
				message1.obj = fragment.currentGroup;
				break;

			case 2:
				GroupDetailFragment
						.getGroupApi(fragment)
						.publishAnnouncement((new StringBuilder()).append(
								fragment.group.getId())
								.toString(), message.obj.toString());
				// The new notice text is echoed back, so the result side can show it without
				// another fetch.
				message1.obj = message.obj.toString();
				break;

			case 3:
				// A join sends no data back, so obj stays null.
				GroupDetailFragment
						.getGroupApi(fragment)
						.joinGroupWithNums((new StringBuilder()).append(
								fragment.group.getId())
								.toString(), message.obj.toString());
				break;
			}
			message1.what = 1;
		} catch (Exception exception) {
			message1.obj = exception;
		}
		fragment.resultHandler.sendMessage(message1);
	}
}
