/*
 * Applies certification results on the thread this handler was created on. It hides loading, then
 * for what 1 handles one of two cases. With arg1 1 it shows the fetched institution list. With
 * arg1 2 it shows a toast, stores the returned user on the screen and in the user DAO, rebuilds
 * the options menu, refreshes the view and sets RESULT_OK with the user. Any other what goes to
 * handleException.
 */
package com.ixridex.tinystudy.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.ixridex.tinystudy.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.List;

final class CertifyResultHandler extends Handler {
	private final WeakReference activityRef;

	public CertifyResultHandler(CertifycationActivity activity) {
		activityRef = new WeakReference(activity);

	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Results for a collected activity are dropped. The reference is read once, as the
		// activity may be collected between two reads.
		CertifycationActivity activity = (CertifycationActivity) activityRef.get();
		if (activity != null) {
			activity.hideLoading();

			if (msg.what == 1) {
				switch (msg.arg1) {

				case 1:
					List data = (List) msg.obj;
					activity.showCertifyList(data);
					break;
				case 2:
					activity.showToast("申请成功，审核时间7天内");
					activity.user = (UserInfo) msg.obj;
					activity.getIxridex()
							.getUserDao()
							.updateUser((UserInfo) msg.obj);
					// Forces the options menu to be rebuilt after the user has been replaced.
					activity.getWindow()
							.invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
				activity.refreshView();
					Intent result = new Intent();
					result.putExtra("user", (UserInfo) msg.obj);
					// The screen stays open; only the result for its caller is set.
					activity.setResult(
							Activity.RESULT_OK, result);
					break;

				default:
					break;
				}
			} else {
				Exception e = (Exception) msg.obj;
				activity.handleException(e);

			}

		}
	}
}
