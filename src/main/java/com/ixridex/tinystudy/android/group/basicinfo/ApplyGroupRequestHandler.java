/*
 * Runs the apply-to-join request on the looper it is given and posts the outcome to the activity's
 * resultHandler. The reply carries the request code in arg1, and what is 1 on success or 0 with
 * the exception in obj. Request 0 sends the group id and the text in obj.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程。其中0：申请加入
 */
final class ApplyGroupRequestHandler extends Handler {
    final ApplyGroupActivity activity;
    public ApplyGroupRequestHandler(ApplyGroupActivity applygroupactivity,
                                    Looper looper) {
        super(looper);
        activity = applygroupactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Message message1 = new Message();
        message1.what = 0;
        message1.arg1 = message.what;
        try {
            switch (message.what) {
                case 0:
                    activity.getGroupService().applyJoinGroup(activity.groupId, message.obj.toString());
                    break;
            }
            // This is reached only when nothing threw, so 1 marks success. An unknown request code
            // also lands here and counts as success.
            message1.what = 1;
        } catch (Exception exception) {
            message1.obj = exception;
        }
        activity.resultHandler.sendMessage(message1);
    }
}
