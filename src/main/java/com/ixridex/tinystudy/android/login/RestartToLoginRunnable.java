/*
 * Runnable that, when run, asks the app object from the given GSActivity to restart to the login
 * screen.
 */
package com.ixridex.tinystudy.android.login;

import com.ixridex.tinystudy.GSActivity;

final class RestartToLoginRunnable implements Runnable {

	final ModifyPasswordActivity activity;
	private final GSActivity gsActivity;

	RestartToLoginRunnable(ModifyPasswordActivity modifyPasswordActivity,
			GSActivity gsActivity) {
		activity = modifyPasswordActivity;
		this.gsActivity = gsActivity;

	}

	@Override
	public final void run() {

		gsActivity.getIxridex().restartToLogin();

	}
}
