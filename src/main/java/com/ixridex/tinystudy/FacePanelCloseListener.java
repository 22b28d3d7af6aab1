/*
 * When the face panel is visible, a click hides it, puts the face icon back on the toggle button
 * and shows the keyboard for the input field; otherwise the click does nothing.
 */
package com.ixridex.tinystudy;

import android.view.View;

import com.ixridex.tinystudy.util.ChatTextUtils;

final class FacePanelCloseListener implements View.OnClickListener {
	
	final GSSendActivity activity;

	FacePanelCloseListener(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.facePanel.getVisibility() == View.VISIBLE) {
			activity.facePanel.setVisibility(View.GONE);
			activity.faceToggleButton.setImageResource(R.drawable.ts_face_bar);
			ChatTextUtils.showKeyboard(activity, activity.inputEdit);
		}
	}
}
