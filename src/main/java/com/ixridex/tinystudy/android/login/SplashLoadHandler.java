/*
 * Runs splash-screen background work on the worker looper and posts each outcome to the activity's
 * resultHandler. The reply copies the request code from what into arg1. On success what becomes 1
 * with the result in obj; on failure what stays 0 with the thrown exception in obj. Only code 0
 * does work: a version check against the app's version code.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.api.VersionApi;

final class SplashLoadHandler extends Handler {
    final SplashActivity activity;

    public SplashLoadHandler(SplashActivity splashActivity, Looper looper) {
        super(looper);
        activity = splashActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Ixridex ixridex = activity.workerThread.getIxridex();
        VersionApi versionApi = ixridex.getVersionApi();
        Message result = new Message();
        result.arg1 = message.what;
        result.what = 0;
        try {
            switch (message.what) {
                default:
                    break;
                case 0:
                    result.obj = versionApi.checkVersion(ixridex.getVersionCode());
                    break;
            }
            // Unknown codes also reach this line, so they report success with a null obj.
            result.what = 1;
            activity.resultHandler.sendMessage(result);
        } catch (Exception e) {
            result.obj = e;
            activity.resultHandler.sendMessage(result);
        }
    }
}
