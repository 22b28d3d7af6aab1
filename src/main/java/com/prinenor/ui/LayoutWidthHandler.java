/*
 * Handles a message by sizing the panel's content view to the panel's width, but never narrower
 * than the toolbar's buttons and dividers need.
 */
package com.prinenor.ui;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.R;

public final class LayoutWidthHandler extends Handler {

	final InkTitleBar panel;

	public LayoutWidthHandler(InkTitleBar panel) {
		this.panel = panel;
	}

	public final void handleMessage(Message message) {
		if (this.panel.findViewById(R.id.a0_add_page) != null) {
			// Minimum width: 13 buttons, 14 dividers and the panel padding.
			int minWidth = this.panel.findViewById(
					R.id.a0_screenshot)
					.getMeasuredWidth()
					* 13
					+ this.panel.findViewById(R.id.a0_divider)
							.getMeasuredWidth() * 14 + this.panel.getPaddingLeft()
					+ this.panel.getPaddingRight();
			// Example: 40-pixel buttons, 2-pixel dividers and 5 pixels of padding each side give
			// 520 + 28 + 10 = 558, so a 500-pixel panel gets 558.
			this.panel.contentView
					.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
							this.panel.getWidth() <= minWidth ? minWidth : this.panel.getWidth(),
							android.view.ViewGroup.LayoutParams.FILL_PARENT));
		}
	}
}
