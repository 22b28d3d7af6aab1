/*
 * Ends the detail screen after a join reply. Success sets RESULT_OK, broadcasts the refresh-group
 * action, shows a toast and finishes. Failure passes the exception to handleException.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 返回结果处理器
 */
final class MyDetailResultHandler extends Handler {
    final MyDetailActivity activity;

    MyDetailResultHandler(MyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.hideLoading();
        // arg1 is not checked, so every successful reply takes this path.
        if (msg.what == 1) {
            activity.setResult(Activity.RESULT_OK);
            // 发送刷新班级的广播
            Intent intent = new Intent();
            // Any receiver registered for this action string gets the broadcast, and the intent
            // carries no extras.
            intent.setAction("com.ixridex.refresh.group");
            activity.sendBroadcast(intent);

            activity.showToast("加入班级成功");
            activity.finish();

        } else {
            Exception e = (Exception) msg.obj;
            activity.handleException(e);
        }

    }
}
