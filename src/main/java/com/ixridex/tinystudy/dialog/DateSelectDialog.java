/*
 * Date-picker dialog that starts at today's date and reports the user's choice through a
 * DateSelectListener. The constructor inflates the layout and initialises the picker with a
 * DateChangeListener that keeps selectedYear, selectedMonth and selectedDay current. onCreate
 * installs that inflated view and hooks the two buttons to CancelClickListener and
 * ConfirmClickListener, which call back into this dialog. The listener then reads the pick through
 * the getters.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

import java.util.Calendar;
import java.util.Locale;

public final class DateSelectDialog extends BaseDialog {
	private View contentView;
	private DateSelectListener listener;
	Button cancelButton;
	Button confirmButton;
	private int initYear;
	private int initMonth;
	private int initDay;
	/**
	 * Package-private so DateChangeListener can write them; they start equal to the init date, so
	 * an untouched picker reports today.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;

	public DateSelectDialog(GSActivity activity, DateSelectListener listener) {
		super(activity);
		this.listener = listener;

		// Inflated in the constructor rather than in onCreate, so the picker can be initialised
		// before the dialog is shown.
		this.contentView = LayoutInflater.from(activity).inflate(
				R.layout.creategroup_dialog_seletedate, null);

		DatePicker datePicker = (DatePicker) contentView
				.findViewById(R.id.creategroup_datePicker);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);

		// MONTH is zero-based: January is 0.
		this.initYear = calendar.get(Calendar.YEAR);
		this.initMonth = calendar.get(Calendar.MONTH);
		this.initDay = calendar.get(Calendar.DAY_OF_MONTH);

		this.selectedYear = this.initYear;
		this.selectedMonth = this.initMonth;
		this.selectedDay = this.initDay;

		datePicker.init(this.initYear, this.initMonth, this.initDay,
				new DateChangeListener(this));
	}

	protected final void onCancel() {
		if (this.listener != null)
			this.listener.onConfirm(this);
	}

	protected final void onConfirm() {
		if (this.listener != null)
			this.listener.onCancel(this);
	}

	public final int getSelectedYear() {
		return this.selectedYear;
	}

	public final int getSelectedMonth() {
		return this.selectedMonth;
	}

	public final int getSelectedDay() {
		return this.selectedDay;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.contentView);

		// Looked up on the dialog after setContentView, which is why this happens in onCreate.
		this.cancelButton = ((Button) this.findViewById(R.id.data_cancle));
		this.confirmButton = ((Button) this.findViewById(R.id.data_confirm));

		this.cancelButton.setOnClickListener(new CancelClickListener(this));
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
}
