/*
 * Copies each date the DatePicker reports into the dialog's package-private selected fields, so
 * the getters return the latest pick; the month stays zero-based.
 */
package com.ixridex.tinystudy.dialog;

import android.widget.DatePicker;

final class DateChangeListener implements DatePicker.OnDateChangedListener {
	final DateSelectDialog dialog;

	DateChangeListener(DateSelectDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onDateChanged(DatePicker picker,
			int year, int month, int day) {
		dialog.selectedYear = year;
		dialog.selectedMonth = month;
		dialog.selectedDay = day;
	}
}
