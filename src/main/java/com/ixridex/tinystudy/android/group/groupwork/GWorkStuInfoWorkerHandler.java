/*
 * Runs group-work requests on the looper it is constructed with, reaching the API and the UI
 * handler through static fields of GWorkStuInfoActivity, not through an activity reference.
 * Request 1 loads the work details, and request 2 loads the done list for the "state" value.
 * Replies carry the request code in arg1 and what 1 on success, or what 0 with the Exception in
 * obj.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.GroupWorkApi;

/**
 * handle the net requests in the background.
 * 
 */
public final class GWorkStuInfoWorkerHandler extends Handler {
    
    public GWorkStuInfoWorkerHandler(Looper looper) {
        super(looper);
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
		Message result = new Message();
		result.what = 0;
		result.arg1 = msg.what;
		// The static taskManager must be set before any message arrives here.
		GroupWorkApi gWorkService = GWorkStuInfoActivity.taskManager.getIxridex().getGroupWorkApi();
		Bundle data = msg.getData();
		String gid = data.getString("gid"), gWorkId = data.getString("gWorkId"), state = data.getString("state");
		try {
			switch (msg.what) {
			case 1:
				result.obj = gWorkService.getGroupWorkInfo(gid, gWorkId);
				break;

			case 2:
				result.obj = gWorkService.getWorkDoneList(gid, gWorkId, state);
				break;
			}
			result.what = 1;
		} catch (Exception e) {
			result.obj = e;
		}
		GWorkStuInfoActivity.uiHandler.sendMessage(result);
	}
}
