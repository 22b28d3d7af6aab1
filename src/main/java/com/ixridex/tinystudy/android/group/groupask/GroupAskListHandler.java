package com.ixridex.tinystudy.android.group.groupask;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class GroupAskListHandler extends Handler {

	final GroupAskListFragment fragment;

	GroupAskListHandler(final GroupAskListFragment askfragment) {
		fragment = askfragment;
	}

	@Override
	public final void handleMessage(final Message msg) {
		fragment.hideLoading();
		super.handleMessage(msg);
		// what 1 with arg1 1 means the SMS count arrived, so the create screen opens with it.
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				Intent intent = new Intent(fragment.getActivity(),
						GroupAskCreateActivity.class);
				intent.putExtra("group", fragment.group);
				intent.putExtra("isAsk", fragment.isAsk);
				intent.putExtra("sms_count", fragment.smsCount);
				fragment.startActivityForResult(intent, 998);
				break;
			default:
				break;
			}
		} else {
			Exception exception = (Exception) msg.obj;
			fragment.handleException(exception);
		}
	}
}
