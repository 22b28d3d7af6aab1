/*
 * Applies results from GWorkInfoWorkerHandler on the main thread: a loaded GroupWork is stored and
 * shown, the options menu is rebuilt and answers are refreshed, while a failure goes to the
 * activity's exception handler.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.GroupWork;

/**
 * handle the ui in the main thread.
 *
 */
final class GWorkInfoUiHandler extends Handler {
	final GWorkInfoActivity activity;
	
	GWorkInfoUiHandler(GWorkInfoActivity activity ) {
		this.activity = activity;
   } 
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if (msg.what == 1) {
			switch (msg.arg1) {
			case 1:
				activity.groupWork = (GroupWork) msg.obj;
				activity.showGroupWork();
				// Asks the framework to rebuild the options menu now that groupWork is set.
				activity.invalidateOptionsMenu();
				
				activity.refreshAnswers();
				break;

			}
		} else {
			activity.handleException((Exception) msg.obj);
		}
	}
}
