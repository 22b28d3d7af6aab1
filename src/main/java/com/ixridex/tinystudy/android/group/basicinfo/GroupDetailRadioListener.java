/*
 * Turns a radio change into a join-state request, but only when the check disagrees with
 * isJoinClosed.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.widget.RadioGroup;

/**
 * 加入状态单选框的监听
 */
final class GroupDetailRadioListener implements RadioGroup.OnCheckedChangeListener {
	final GroupDetailActivity activity;

	GroupDetailRadioListener(GroupDetailActivity groupdetailactivity) {
		activity = groupdetailactivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
		if (activity.allowJoinRadio.isChecked()) {
			// With allow checked, request 0 is sent and joinState becomes "0" only if isJoinClosed
			// is false. With deny checked, request 1 is sent and joinState becomes "1" only if it
			// is true. Otherwise nothing happens.
			if (!activity.group.isJoinClosed()) {
				activity.requestHandler.sendEmptyMessage(0);
				activity.group.setJoinState("0");
			}
		} else if (activity.denyJoinRadio.isChecked() && activity.group.isJoinClosed()) {
			activity.requestHandler.sendEmptyMessage(1);
			activity.group.setJoinState("1");
		}
	}
}
