/*
 * Switches the forgotten-password controller to mode 2 for the email radio button and mode 1 for
 * the phone one; other ids leave the mode unchanged.
 */
package com.ixridex.tinystudy.android.login;

import android.widget.RadioGroup;

import com.ixridex.tinystudy.R;

final class ForgetPasswordTypeListener implements RadioGroup.OnCheckedChangeListener {

	final ForgetPasswordActivity activity;

	ForgetPasswordTypeListener(ForgetPasswordActivity forgetPasswordActivity) {
		activity = forgetPasswordActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.email_radiobutton:
			activity.controller.setMode(2);
			
			break;
		case R.id.phone_radiobutton:
			activity.controller.setMode(1);
			break;
		}
	}
}
