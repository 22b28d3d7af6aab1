package com.ixridex.tinystudy.android.login;

import com.ixridex.tinystudy.GSActivity;

final class ReloadUserRunnable implements Runnable {

	final ModifyPasswordActivity activity;
	private final GSActivity gsActivity;

	ReloadUserRunnable(ModifyPasswordActivity modifyPasswordActivity,
			GSActivity GSActivity) {
		activity = modifyPasswordActivity;
		gsActivity = GSActivity;

	}

	@Override
	public final void run() {

		gsActivity.getIxridex().restartToLogin();

	}
}
