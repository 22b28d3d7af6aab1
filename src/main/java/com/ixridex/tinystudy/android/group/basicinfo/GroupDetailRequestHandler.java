/*
 * Runs the group detail actions on a worker looper. Each action is keyed by the request code and
 * aimed at the activity's current group id, and the outcome goes to resultHandler with the code in
 * arg1. Codes 0 and 1 open or close joining, 2 exits, 3 reloads the group info into obj, 4 uploads
 * newLogo as the image and 5 joins.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程处理班级详情的请求，0：开启加入；1：关闭加入；3：获取班级信息
 */
final class GroupDetailRequestHandler extends Handler {
	final GroupDetailActivity activity;
    public GroupDetailRequestHandler(GroupDetailActivity groupdetailactivity, Looper looper) {
            super(looper);
        activity = groupdetailactivity;
    }

    @Override
    public final void handleMessage(Message message) {
    	super.handleMessage(message);
    	activity.showLoading();
    	Message message1 = new Message();
    	message1.what = 0;
    	message1.arg1 = message.what;
    	try {
    		switch (message.what) {
    		case 0:
    			// The group id is turned into a string by appending it to a StringBuilder, so
    			// activity.group must be set before any request arrives. A null group throws here
    			// and is reported as a failure.
    			GroupDetailActivity.getGroupApi(activity).setGroupJoinable(
    				(new StringBuilder()).append(activity.group.getId())
    						.toString(), true);
    			break;

    		case 1:
    			GroupDetailActivity.getGroupApi(activity).setGroupJoinable(
    					(new StringBuilder()).append(activity.group.getId())
    							.toString(), false);
    			break;

    		case 2:
    			GroupDetailActivity.getGroupApi(activity).exitGroup(
    					(new StringBuilder()).append(activity.group.getId())
    							.toString());
    			break;            
    		case 3:
    			message1.obj = GroupDetailActivity.getGroupApi(activity)
    					.getGroupInfo(
    							(new StringBuilder()).append(activity.group.getId())
    									.toString());
    			break;

    		case 4:
    			GroupDetailActivity.getGroupApi(activity).updateGroupImage(
    					(new StringBuilder()).append(activity.group.getId())
    							.toString(), activity.newLogo);
    			break;

    		case 5:
    			GroupDetailActivity.getGroupApi(activity).joinGroup(
    					(new StringBuilder()).append(activity.group.getId())
    							.toString());
    			break;
    		}
    		// This is reached only without an exception. A code outside 0 to 5 is also reported as
    		// success, with no obj.
    		message1.what = 1;
    	} catch (Exception exception) {
    		// On failure, what stays 0 and obj holds the exception, which the result side casts
    		// back to Exception.
    		message1.obj = exception;
    	}
    	activity.resultHandler.sendMessage(message1);
    }
}
