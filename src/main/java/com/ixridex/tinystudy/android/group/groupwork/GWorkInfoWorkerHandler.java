/*
 * Fetches group-work details on the looper it is constructed with and posts the outcome to the
 * activity's uiHandler. Request code 1 reads "gid" and "gWorkId" from the message Bundle. The
 * reply has arg1 set to the request code, with what 1 and the GroupWork on success, or what 0 and
 * the Exception on failure.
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
public final class GWorkInfoWorkerHandler extends Handler {
    final GWorkInfoActivity activity;
    
    public GWorkInfoWorkerHandler(GWorkInfoActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
		Message result = new Message();
		result.what = 0;
		result.arg1 = msg.what;
		GroupWorkApi gWorkService = activity.taskManager.getIxridex().getGroupWorkApi();
		Bundle data = msg.getData();
		String gid = data.getString("gid"), gWorkId = data.getString("gWorkId");
		try {
			switch (msg.what) {
			case 1:
				result.obj = gWorkService.getGroupWorkInfo(gid, gWorkId);
				break;
			}
			// Other request codes also reach this line, which gives what 1 with a null obj.
			result.what = 1;
		} catch (Exception e) {
			result.obj = e;
		}
		activity.uiHandler.sendMessage(result);
	}
}
