package com.ixridex.tinystudy.android.pcenter;

import android.content.Intent;

import com.ixridex.tinystudy.android.login.CertifycationActivity;
import com.ixridex.tinystudy.dialog.BaseDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;

/**
 * onCancel (the dialog's confirm button) opens certification; the result comes back as code 999
 * and reloads the profile. onConfirm only closes the dialog.
 */
final class CertifyDialogListener implements DateSelectListener {

	final UserInfoActivity activity;

	CertifyDialogListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public final void onCancel(BaseDialog dialog) {
		dialog.dismiss();
		Intent intent = new Intent(activity, CertifycationActivity.class);
		intent.putExtra("user", activity.user);
		activity.startActivityForResult(intent, 999);
	}

	@Override
	public final void onConfirm(BaseDialog dialog) {
		dialog.dismiss();
	}
}
