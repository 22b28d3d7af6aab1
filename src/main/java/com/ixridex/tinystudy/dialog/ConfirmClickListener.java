/*
 * Click listener that forwards a button click to the owning DateSelectDialog's onConfirm method.
 */
package com.ixridex.tinystudy.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final DateSelectDialog dialog;

	ConfirmClickListener(DateSelectDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onClick(View view) {
		dialog.onConfirm();
	}
}
