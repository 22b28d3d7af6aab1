/*
 * Handles a dialog's two buttons: both dismiss it, and onCancel then calls exitApp on the object
 * returned by the activity's getIxridex.
 */
package com.ixridex.tinystudy;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class SlidingDialogListener implements DateSelectListener {
	
	final GSSlidingActivity activity;

	SlidingDialogListener(final GSSlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(BaseDialog dialog) {
		dialog.dismiss();
		activity.getIxridex().exitApp();
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
		dialog.dismiss();
	}
}
