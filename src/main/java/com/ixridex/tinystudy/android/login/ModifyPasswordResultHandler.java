/*
 * Finishes a password change on the thread this handler was created on. After hiding loading, what
 * 2 with arg1 1 shows a toast, logs out the screen's user (or the current user when the screen has
 * none) and returns to login. Other what values, and any exception thrown while doing this, go to
 * handleException.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.Ixridex;

import java.lang.ref.WeakReference;

final class ModifyPasswordResultHandler extends Handler {

	private final WeakReference activityRef;

	public ModifyPasswordResultHandler(ModifyPasswordActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		ModifyPasswordActivity activity = (ModifyPasswordActivity) activityRef
				.get();
		if (activity != null) {
			try {
				activity.hideLoading();

				if (msg.what == 2) {
					switch (msg.arg1) {

					case 1:
						activity.showToast("修改成功！");
						Ixridex ixridex = activity.getIxridex();
						// Covers a screen opened without a user, so logout still has a user to act
						// on.
						if (activity.user == null) {
							activity.user = ixridex.getCurrentUser();
						}

						ixridex.getUserDao().logout(
								activity.user);
						activity.returnToLogin(activity);
						break;

					default:
						break;
					}
				} else {
					activity.handleException((Exception) msg.obj);
				}

			} catch (Exception e) {
				activity.handleException(e);
			}

		}
	}

}
