package com.ixridex.tinystudy.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
		// Results for a collected activity are dropped.
		if (activityRef.get() != null) {
			((CertifycationActivity) activityRef.get()).hideLoading();

			if (msg.what == 1) {
				// arg1 is the request code: 1 carries the certification list, 2 the refreshed
				// UserInfo after an application.
				switch (msg.arg1) {

				case 1:
					List data = (List) msg.obj;
					((CertifycationActivity) activityRef.get())
							.showCertifyList(data);
					break;
				case 2:
					((CertifycationActivity) activityRef.get())
							.showToast("申请成功，审核时间7天内");
					((CertifycationActivity) activityRef.get()).user = (UserInfo) msg.obj;
					((CertifycationActivity) activityRef.get()).getIxridex()
							.getServerClient()
							.updateUser((UserInfo) msg.obj);
					((CertifycationActivity) activityRef.get()).getWindow()
							.invalidatePanelMenu(0);
				((CertifycationActivity) activityRef.get()).refreshView();
					// The updated user is returned as the activity result; the activity itself
					// stays open.
					Intent data2 = new Intent();
					data2.putExtra("user", (UserInfo) msg.obj);
					((CertifycationActivity) activityRef.get()).setResult(
							Activity.RESULT_OK, data2);
					break;

				default:
					break;
				}
			} else {
				Exception e = (Exception) msg.obj;
				((CertifycationActivity) activityRef.get()).handleException(e);

			}

		}
	}
}
