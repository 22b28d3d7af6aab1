/*
 * Applies the forgotten-password code check on the thread this handler was created on. Loading is
 * hidden first. With what 2 and arg1 1, it shows a toast and opens ModifyPasswordActivity with the
 * returned user; any other what hands obj to handleException. Nothing happens once the screen is
 * collected.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.UserInfo;

import java.lang.ref.WeakReference;

final class ForgetPasswordResultHandler extends Handler {

	private final WeakReference activityRef;

	public ForgetPasswordResultHandler(ForgetPasswordActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		ForgetPasswordActivity activity = (ForgetPasswordActivity) activityRef
				.get();
		if (activity != null) {
			activity.hideLoading();

			if (msg.what == 2) {
				switch (msg.arg1) {

				case 1:
					activity.showToast("验证成功");
					ModifyPasswordActivity.start(activity, false,
							(UserInfo) msg.obj);

					break;

				default:
					break;
				}
			} else {
				activity.handleException((Exception) msg.obj);
			}

		}
	}

}
