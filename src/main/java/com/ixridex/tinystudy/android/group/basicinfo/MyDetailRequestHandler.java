/*
 * Sends a join request for the activity's group, with the text in obj, on a worker looper and
 * reports to resultHandler. The reply has what 1 on success or 0 with the exception, and the
 * request code in arg1.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程，异步处理请求
 */
final class MyDetailRequestHandler extends Handler {
    final MyDetailActivity activity;
    private final int defaultCode;
    public MyDetailRequestHandler(MyDetailActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
        this.defaultCode = 0;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Message message = new Message();
        message.what = 0;
        message.arg1 = msg.what;
        try {
            switch (msg.what) {
            case 0:
                // If the group is null, getId throws inside the try and the request is reported as
                // an error.
                MyDetailActivity.getGroupApi(activity).joinGroupWithNums(
                        new StringBuilder(String.valueOf(activity.group.getId()))
                                .toString(), msg.obj.toString());
                break;

            }
            message.what = 1;
        } catch (Exception e) {
            message.obj = e;
        }
        activity.resultHandler.sendMessage(message);
    }
}
