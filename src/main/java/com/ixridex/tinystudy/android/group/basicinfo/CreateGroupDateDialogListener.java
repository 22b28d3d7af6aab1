/*
 * Takes the date picked in a DateSelectDialog when onCancel fires and writes it into endTimeText
 * as year-month-day. If the date is before today, a toast shows the overdue string instead.
 * onConfirm only closes the dialog.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

/**
 * 选择日期dialog
 */
final class CreateGroupDateDialogListener implements DateSelectListener {
	final CreateGroupActivity activity;

	CreateGroupDateDialogListener(CreateGroupActivity creategroupactivity) {
		activity = creategroupactivity;
	}

	@Override
	public final void onCancel(BaseDialog basedialog) {
		int year = ((DateSelectDialog) basedialog).getSelectedYear();
		int month = ((DateSelectDialog) basedialog).getSelectedMonth();
		int day = ((DateSelectDialog) basedialog).getSelectedDay();
		// The month is zero-based, so a selected month of 0 is printed as 1.
		if (!CreateGroupActivity.isNotBeforeToday(year, month, day))
			activity.showToast(activity.getString(R.string.group_manage_overdue));
		else
			activity.endTimeText.setText(year + "-" + (month + 1) + "-" + day);
		// The dialog closes whether the date was accepted or not.
		basedialog.dismiss();
	}

	@Override
	public final void onConfirm(BaseDialog basedialog) {
		basedialog.dismiss();
	}
}
