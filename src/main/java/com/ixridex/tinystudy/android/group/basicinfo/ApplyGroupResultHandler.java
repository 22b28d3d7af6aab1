/*
 * Handles replies from the apply request on the thread that built it, hiding the loading view
 * first. A successful request 0 shows a toast, returns RESULT_OK and closes the activity. Any
 * failure passes the exception in obj to the activity.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 请求返回结果处理器。其中0：申请加入班级
 */
final class ApplyGroupResultHandler extends Handler {
    final ApplyGroupActivity activity;
    /**
     * setResult and finish go through this weak reference, while toasts and errors use the strong
     * activity field. get returns null once the activity has been collected.
     */
    private final WeakReference activityRef;
    public ApplyGroupResultHandler(ApplyGroupActivity applygroupactivity,
                                   ApplyGroupActivity applygroupactivity1) {
        // With no looper given, the handler binds to the looper of the constructing thread, so
        // that thread must have one.
        super();
        activity = applygroupactivity;
        activityRef = new WeakReference(applygroupactivity1);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        activity.hideLoading();
        if (message.what == 1) {
            switch (message.arg1) {
                case 0:
                    activity.showToast("申请成功");
                    ((ApplyGroupActivity) activityRef.get()).setResult(Activity.RESULT_OK);
                    ((ApplyGroupActivity) activityRef.get()).finish();
                    break;
            }
        } else {
            Exception exception = (Exception) message.obj;
            activity.handleException(exception);
        }
    }
}
