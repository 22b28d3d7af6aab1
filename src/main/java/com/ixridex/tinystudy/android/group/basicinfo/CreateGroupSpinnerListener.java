/*
 * Keeps the activity's subject in step with the spinner. Each selection stores the selected item,
 * and onNothingSelected leaves the previous subject in place.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.view.View;
import android.widget.AdapterView;

import com.ixridex.tinystudy.model.DomainInfo;

/**
 * 拿到选择的班级信息类型
 */
final class CreateGroupSpinnerListener implements AdapterView.OnItemSelectedListener {
	final CreateGroupActivity activity;

	CreateGroupSpinnerListener(CreateGroupActivity creategroupactivity) {
		activity = creategroupactivity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// getSelectedItem is cast directly, so the adapter's items must be DomainInfo.
		activity.subject = (DomainInfo) adapterview.getSelectedItem();
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
