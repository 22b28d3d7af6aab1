/*
 * Handles a dialog's two buttons: onCancel opens the system Settings screen through
 * Settings.ACTION_SETTINGS, and onConfirm only dismisses the dialog.
 */
package com.ixridex.tinystudy;

import android.content.Intent;
import android.provider.Settings;

import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

final class SettingsDialogListener implements DateSelectListener {
	
	final GSActivity activity;

	SettingsDialogListener(final GSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(BaseDialog dialog) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		activity.startActivity(intent);
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
		dialog.dismiss();
	}
}
