/*
 * Enables the panel's paste button when a message's arg1 is 1 and disables it for any other value;
 * does nothing once the button is gone.
 */
package com.prinenor.ui;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.R;

public final class PasteButtonHandler extends Handler {

	final InkTitleBar panel;

	public PasteButtonHandler(InkTitleBar panel) {
		this.panel = panel;
	}

	public final void handleMessage(Message message) {
		if (this.panel.findViewById(R.id.a0_paste) != null) {
			if (message.arg1 == 1) {
				this.panel.findViewById(
						R.id.a0_paste).setEnabled(true);
			} else {
				this.panel.findViewById(
						R.id.a0_paste).setEnabled(false);
			}
		}
	}
}
