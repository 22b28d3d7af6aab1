/*
 * Click listener that forwards a button click to the owning DateSelectDialog's onCancel method.
 */
package com.ixridex.tinystudy.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final DateSelectDialog dialog;

	CancelClickListener(DateSelectDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onClick(View view) {
		dialog.onCancel();
	}
}
