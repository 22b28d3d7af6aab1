/*
 * Confirmation listener for submitting a correction. As in the delete dialog, onCancel carries the
 * action and onConfirm only dismisses.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class SubmitConfirmListener implements DateSelectListener {

	final GWorkTeaCorrectAvtivity activity;

	private final boolean exitOnDismiss = false;

	SubmitConfirmListener(GWorkTeaCorrectAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(BaseDialog dialog) {
		dialog.dismiss();
		// exitOnDismiss is a constant false, so onCancel always commits the correction.
		if (!exitOnDismiss) {
			GWorkTeaCorrectAvtivity.commitCorrection(activity);
		} else {
			activity.finish();
		}
	}

	@Override
	public void onConfirm(BaseDialog dialog) {
		dialog.dismiss();
	}
}
