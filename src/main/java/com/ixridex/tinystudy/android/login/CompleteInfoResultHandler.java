/*
 * Handles complete-info results on the thread this handler was created on. It hides loading, then
 * for what 1 either shows domains (arg1 1) or, after profile info is saved (arg1 2), marks the
 * screen's user initialized. An admin is then sent to certification and the screen closes. Any
 * other user has the returned user saved and the user info screen opened. Any other what goes to
 * handleException.
 */
package com.ixridex.tinystudy.android.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.android.pcenter.UserInfoActivity;
import com.ixridex.tinystudy.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/** 完善信息 */
final class CompleteInfoResultHandler extends Handler {

	final CompleteInfoActivity activity;
	public final WeakReference activityRef;

	public CompleteInfoResultHandler(CompleteInfoActivity completeInfoActivity,
			CompleteInfoActivity activity2) {
		activity = completeInfoActivity;
		activityRef = new WeakReference(activity2);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		((CompleteInfoActivity) activityRef.get()).hideLoading();
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				List domains = (List) msg.obj;

				activity.showDomains(domains);
				break;
			case 2:
				UserInfo resultUser = (UserInfo) msg.obj;
				// The flag is set on the screen's own user, while the server reply is what gets
				// passed on or saved.
				activity.user.setInitialized("1");
				if (activity.user.isAdmin()) {
					CertifycationActivity.start(
							(GSActivity) activityRef.get(), resultUser);

					((CompleteInfoActivity) activityRef.get()).finish();
				} else {
					((CompleteInfoActivity) activityRef.get()).getIxridex()
							.getUserDao().saveUser(resultUser);
					UserInfoActivity.launch((Context) activityRef.get(),
							resultUser);
				}
				break;
			}
		} else {

			Exception e = (Exception) msg.obj;
			activity.handleException(e);
		}
	}

}
