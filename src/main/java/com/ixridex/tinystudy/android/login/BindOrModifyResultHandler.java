/*
 * Applies bind results on the thread this handler was created on. It always hides loading first.
 * With what 2 and arg1 1, it shows a toast, returns the bound number to the caller with RESULT_OK
 * and closes the screen. Any other what passes obj as an exception to handleException.
 */
package com.ixridex.tinystudy.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class BindOrModifyResultHandler extends Handler {

	/**
	 * Weak, so a pending result does not keep a closed screen in memory; results that arrive after
	 * the screen is collected are dropped.
	 */
	private final WeakReference activityRef;

	public BindOrModifyResultHandler(BindOrModifyActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		BindOrModifyActivity activity = (BindOrModifyActivity) activityRef
				.get();
		if (activity != null) {
			activity.hideLoading();

			// 2 is the success code set by the request side; 1 means obj holds the exception.
			if (msg.what == 2) {
				switch (msg.arg1) {

				case 1:
					activity.showToast("操作成功");
					String number = (String) msg.obj;
					Intent data = new Intent();
					data.putExtra("number", number);
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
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
