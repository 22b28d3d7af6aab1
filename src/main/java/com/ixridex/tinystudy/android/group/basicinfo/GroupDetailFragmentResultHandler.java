/*
 * Applies group-detail replies to the fragment on the thread that built it, hiding the loading
 * view first. Request 1 stores the loaded group, copies its end time and shows it. Request 2 puts
 * the echoed notice text on noticeButton and marks the host RESULT_OK. Request 3 closes the host
 * only when finishAfterJoin is set. Failures go to handleException.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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
		fragment.hideLoading();
		super.handleMessage(message);
		if (message.what == 1) {
			switch (message.arg1) {
			case 1:
				fragment.group = (Group) message.obj;
				// endTime is copied from the new group before showGroup runs.
				fragment.endTime = fragment.group.getEtime();
				GroupDetailFragment.showGroup(fragment,fragment.group);
				// The content is shown once a detail load succeeds.
				fragment.scrollView.setVisibility(View.VISIBLE);
				break;

			case 2:
				fragment.noticeButton.setText(message.obj.toString());
				// The result is set without finishing, so the host returns RESULT_OK whenever it
				// closes later.
				fragment.getGSActivity().setResult(Activity.RESULT_OK);
				break;

			case 3:
				if (fragment.finishAfterJoin) {
					fragment.getGSActivity().setResult(Activity.RESULT_OK);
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
