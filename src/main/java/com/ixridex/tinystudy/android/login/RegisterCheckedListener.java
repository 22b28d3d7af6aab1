/*
 * Checked-change listener for the register screen that holds a reference to it and takes no action
 * on any change.
 */
package com.ixridex.tinystudy.android.login;

import android.widget.CompoundButton;

final class RegisterCheckedListener implements
		CompoundButton.OnCheckedChangeListener {

	final RegisterActivity activity;

	RegisterCheckedListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
	}
}
