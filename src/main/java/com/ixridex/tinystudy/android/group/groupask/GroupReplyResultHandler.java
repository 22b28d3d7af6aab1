package com.ixridex.tinystudy.android.group.groupask;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class GroupReplyResultHandler extends Handler {

	final GroupReplyListActivity activity;

	GroupReplyResultHandler(final GroupReplyListActivity replyList) {
		activity = replyList;
	}

	@Override
	public final void handleMessage(final Message msg) {
		activity.hideLoading();
		super.handleMessage(msg);
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				// The post is gone: its row index goes back so the list removes it.
				Intent data = new Intent();
				data.putExtra("position", activity.position);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
				break;
			case 2:
				// A reply is gone: the header count drops by one and the replies reload.
				int count = Integer.parseInt(activity.groupAsk.getReplyCount());
				activity.groupAsk.setReplyCount(String.valueOf(--count));
				activity.headerBinder.bindView(activity.groupAsk, activity.header);
				activity.listView.startRefresh();
				activity.setResult(Activity.RESULT_OK);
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
