/*
 * Each click swaps between the face panel and the soft keyboard. A gone panel is shown with the
 * keyboard icon and the keyboard is hidden; a visible panel is hidden with the face icon and the
 * keyboard is shown.
 */
package com.ixridex.tinystudy;

import android.view.View;

import com.ixridex.tinystudy.util.ChatTextUtils;

final class KeyboardFacePanelToggleListener implements View.OnClickListener {
	final GSSendActivity activity;

	KeyboardFacePanelToggleListener(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.facePanel.getVisibility() == View.GONE) {
        	activity.facePanel.setVisibility(View.VISIBLE);
    		activity.faceToggleButton.setImageResource(R.drawable.ts_key_bar);
    		ChatTextUtils.hideKeyboard(activity, activity.inputEdit);
        } else if (activity.facePanel.getVisibility() == View.VISIBLE) {
        	activity.facePanel.setVisibility(View.GONE);
    		activity.faceToggleButton.setImageResource(R.drawable.ts_face_bar);
    		ChatTextUtils.showKeyboard(activity, activity.inputEdit);
        }
	}
}
