/*
 * Applies results from GWorkStuInfoWorkerHandler on the main thread while holding the activity
 * only through a WeakReference, so messages that arrive after the activity is collected are
 * dropped. Request 1 stores and shows the loaded work, and request 2 stores the done list and
 * shows the times.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.GroupWork;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * handle the ui in the main thread.
 *
 */
final class GWorkStuInfoUiHandler extends Handler {
	private final WeakReference<GWorkStuInfoActivity> activityRef;
	
	public GWorkStuInfoUiHandler(GWorkStuInfoActivity activity) {
		this.activityRef = new WeakReference<GWorkStuInfoActivity>(activity);
	} 

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Read once, as the activity may be collected between two reads.
		GWorkStuInfoActivity activity = activityRef.get();
		if(activity != null) {
			activity.hideLoading();
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				activity.stuWork = (GroupWork) msg.obj;
				activity.invalidateOptionsMenu();
				activity.updateViews();
				activity.sendStateUpdate("1");
				break;

			case 2:
				activity.doneInfos = (List) msg.obj;
				GWorkStuInfoActivity.showTimes(activity);
				break;

			}
		} else {
			// A failed done-list load is not reported; showTimes runs with whatever doneInfos
			// already holds.
			if (msg.arg1 == 2) {
				GWorkStuInfoActivity.showTimes(activity);
			} else {
				activity.handleException((Exception) msg.obj);
			}
		}
	  }
	}
}
