/*
 * Confirm handler for ReloginDialog: asks the app object to restart into the login screen.
 */
package com.ixridex.tinystudy.dialog;

import android.view.View;

final class ReloginClickListener implements View.OnClickListener {
	final ReloginDialog dialog;

	ReloginClickListener(ReloginDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.getActivity().getIxridex().restartToLogin();
	}
}
