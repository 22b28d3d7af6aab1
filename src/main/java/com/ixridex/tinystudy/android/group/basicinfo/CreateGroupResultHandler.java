/*
 * Applies create-group replies on the thread that built it, after hiding the loading view. Request
 * 0 returns RESULT_OK and closes the screen. Request 1 hands the fetched list to
 * setSubjectAdapter. A failure passes the exception in obj to handleException.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 主线程处理，0创建或修改班级成功；1获取类别
 */
final class CreateGroupResultHandler extends Handler {
	final CreateGroupActivity activity;
	final int finishCode;
	final int loadListCode;
	private final WeakReference activityRef;
	public CreateGroupResultHandler(
			CreateGroupActivity creategroupactivity,
			CreateGroupActivity creategroupactivity1) {
		super();
		activity = creategroupactivity;
		finishCode = 0;
		loadListCode = 1;
		activityRef = new WeakReference(creategroupactivity1);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.hideLoading();
		if (message.what == 1) {
			switch (message.arg1) {
			// Creation or save success returns RESULT_OK through the weak reference and closes the screen.
			case 0:
				((CreateGroupActivity) activityRef.get())
						.setResult(Activity.RESULT_OK);
				((CreateGroupActivity) activityRef.get())
						.finish();
				break;

			case 1:
				// The list is passed without a type check. Its elements are whatever getDomains
				// returned in the request handler.
				CreateGroupActivity.setSubjectAdapter(activity,(List) message.obj);
				break;
			}
		} else {
			Exception exception = (Exception) message.obj;
			activity.handleException(exception);
		}
	}
}
