/*
 * Prompt dialog with the cancel view hidden, so only confirm is offered, and confirm just
 * dismisses.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;
import android.view.View;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

/**
 * 自定义确认对话框<br>
 * 
 * 只提供“确定”按钮
 */
public class ConfirmDialog extends PromptDialog {
	
	public ConfirmDialog(GSActivity activity) {
		super(activity, null);
	}
	
	@Override
	protected final void onCancel() {
		// When the inherited listener is set, cancel is left entirely to it, including closing;
		// otherwise the dialog closes itself.
		if (listener != null) {
			listener.onCancel(this);
		} else {
			dismiss();
		}
	}
	
	@Override
	protected final void onConfirm() {
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.cancel).setVisibility(View.GONE);
	}
}
