/*
 * Turns UpdateCheckHandler results into UI on the main thread. For a success with request 1, a
 * non-null ApkInfo opens the update dialog and null shows the up-to-date toast. For a failure, an
 * AccessException goes to the activity's handleException, and any other exception is also reported
 * as up to date.
 */
package com.ixridex.tinystudy.android.more;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.error.AccessException;
import com.ixridex.tinystudy.model.ApkInfo;

final class UpdateResultHandler extends Handler {

	final MoreAboutUsActivity activity;

	public UpdateResultHandler(MoreAboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The loading indicator is hidden for every result, before the branch on success or
		// failure.
		activity.hideLoading();

		if (msg.what == 1) {

			switch (msg.arg1) {

			case 1:
				ApkInfo info = (ApkInfo) msg.obj;
				if (info != null) {
					activity.showUpdateDialog(info, activity.updateListener);
				} else {
					activity.showToast("当前已是最新版本");
				}
				break;
			default:
				break;
			}

		} else {
			Exception e = (Exception) msg.obj;
			if (e instanceof AccessException) {
				activity.handleException(e);
			}else{
				activity.showToast("当前已是最新版本");
			}
		}
	}
}
