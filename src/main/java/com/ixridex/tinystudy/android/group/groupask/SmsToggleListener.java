package com.ixridex.tinystudy.android.group.groupask;

import android.widget.CompoundButton;

final class SmsToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final GroupAskCreateActivity activity;
	SmsToggleListener(GroupAskCreateActivity createasksubmit) {
		activity = createasksubmit;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// sendSms changes only while sends remain. Otherwise a toast is shown and the box is
		// unchecked again, as sendSms keeps its value.
		if(activity.smsCount > 0){
			activity.sendSms = isChecked;
		} else if (isChecked) {
			activity.showToast("本月发送次数已用完");
			buttonView.setChecked(false);
		}
	}
}
