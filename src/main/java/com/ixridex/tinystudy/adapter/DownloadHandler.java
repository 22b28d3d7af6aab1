/*
 * Downloads a file on the worker looper and reports the outcome to the adapter's result handler as
 * a new Message. The incoming what selects the job, and the reply carries that value in arg1, a
 * completion flag in what, and either the saved path or the thrown exception in obj.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.DownloadService;

/**
 * Runs on the worker looper and sends every outcome to adapter.downloadResultHandler, including failures.
 */
public final class DownloadHandler extends Handler {

    final GroupWorkInfoAdapter adapter;

    public DownloadHandler(GroupWorkInfoAdapter groupWorkInfoAdapter,
            Looper looper) {
        super(looper);
        adapter = groupWorkInfoAdapter;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Message msg = new Message();
        // what stays 0 unless the switch finishes without throwing, so 0 tells the result handler
        // that obj holds an Exception and 1 marks completion.
        msg.what = 0;
        msg.arg1 = message.what;

        DownloadService ds = adapter.taskRunner.getIxridex()
                .getDownloadService();
        Bundle bundle = message.getData();
        String mUrl = bundle.getString("url");
        String savePath = bundle.getString("savePath");

        try {
            switch (message.what) {
                case 1:
                    if (ds.downloadToFile(savePath, mUrl)) {
                        // obj is set only when downloadToFile returns true; otherwise it stays
                        // null even though what still becomes 1.
                        msg.obj = savePath;
                    }
                    break;
                default:
                    break;

            }
            msg.what = 1;
        } catch (Exception localException) {
            msg.obj = localException;
        }
        adapter.downloadResultHandler.sendMessage(msg);
    }
}
