package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.Group;

/**
 * 主线程处理班级详情页的请求结果
 */
final class GroupDetailFragmentResultHandler extends Handler {
	final GroupDetailFragment fragment;
	GroupDetailFragmentResultHandler(
			GroupDetailFragment groupdetailfragment) {
		super();
		fragment = groupdetailfragment;
	}

	@Override
	public final void handleMessage(Message message) {
		// Progress is dismissed before anything else, including on failure.
		fragment.hideLoading();
		super.handleMessage(message);
		if (message.what == 1) {
			switch (message.arg1) {
			case 1:
				fragment.group = (Group) message.obj;
				fragment.endTime = fragment.group.getEtime();
				GroupDetailFragment.showGroup(fragment,fragment.group);
				// 0 is View.VISIBLE, so the content is shown once a detail load succeeds.
				fragment.scrollView.setVisibility(0);
				break;

			case 2:
				fragment.noticeButton.setText(message.obj.toString());
				fragment.getGSActivity().setResult(-1);
				break;

			case 3:
				// After a join, the host closes only when finishAfterJoin is set. Otherwise the
				// screen stays open.
				if (fragment.finishAfterJoin) {
					fragment.getGSActivity().setResult(-1);
					fragment.getGSActivity().finish();
				}
				break;
			}
		} else {
			Exception exception = (Exception) message.obj;
			fragment.handleException(exception);
		}
	}
}
