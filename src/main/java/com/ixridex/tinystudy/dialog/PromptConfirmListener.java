/*
 * Click listener that forwards a button click to the owning PromptDialog's onConfirm method.
 */
package com.ixridex.tinystudy.dialog;

import android.view.View;

final class PromptConfirmListener implements View.OnClickListener {
	final PromptDialog dialog;

	PromptConfirmListener(PromptDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onClick(View view) {
		dialog.onConfirm();
	}
}
