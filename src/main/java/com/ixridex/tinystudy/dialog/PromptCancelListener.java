/*
 * Click listener that forwards a button click to the owning PromptDialog's onCancel method.
 */
package com.ixridex.tinystudy.dialog;

import android.view.View;

final class PromptCancelListener implements View.OnClickListener {
	final PromptDialog dialog;

	PromptCancelListener(PromptDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onClick(View view) {
		dialog.onCancel();
	}
}
