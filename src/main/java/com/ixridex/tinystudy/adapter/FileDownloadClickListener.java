/*
 * Handles a tap on a row's recording icon. If the attachment is already in the per-user answer
 * cache, it plays the file at once. Otherwise it shows a loading indicator and hands the URL and
 * target path to a fresh worker handler, whose result handler later plays the file.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.DoneInfo;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.AudioRecorder;
import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.WorkerThread;

import java.io.File;

final class FileDownloadClickListener implements View.OnClickListener {
    private final DoneInfo workItem;
    final GroupWorkInfoAdapter adapter;

    FileDownloadClickListener(GroupWorkInfoAdapter adapter,
            DoneInfo doneInfo) {
        this.adapter = adapter;
        workItem = doneInfo;
    }

    @Override
    public final void onClick(View view) {

        String mUrl = workItem.getAttachContent();

        try {
            UserInfo user = adapter.activity.getIxridex().getCurrentUser();
            String localFolder = CachePaths.getAnswerWorkPath(user
                    .getLogin());
            // The cache name is the URL's hashCode appended straight to the folder string with no
            // separator, so a given URL always maps to the same file; for example, a hashCode of
            // 42 under folder F gives F + "42".
            String filepath = localFolder + mUrl.hashCode();

            File locaFile = new File(filepath);
            // A file left from an earlier tap is played immediately, with no network call.
            if (locaFile.exists()) {
                AudioRecorder player = new AudioRecorder(
                        adapter.activity);
                player.playRecording(filepath);
            } else {
                adapter.activity.showLoading();
                // Each download gets a new worker thread and handler pair on the adapter.
                // DownloadResultHandler quits adapter.loader once the result is handled.
                adapter.loader = new WorkerThread(adapter.activity
                        .getIxridex(), "GroupWorkInfoAdapter");
                adapter.downloadHandler = new DownloadHandler(
                        adapter, adapter.loader.getLooper());
                adapter.downloadResultHandler = new DownloadResultHandler(
                        adapter);

                Message msg = adapter.downloadHandler.obtainMessage();
                // what 1 selects the download branch in DownloadHandler and comes back as arg1,
                // where it selects playback in DownloadResultHandler.
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("url", mUrl);
                bundle.putString("savePath", filepath);
                msg.setData(bundle);
                adapter.downloadHandler.sendMessage(msg);
            }
        } catch (AuthException e) {
            // An AuthException while resolving the user is only logged, so the tap has no visible
            // effect.
            GSLog.logException(e);
        }
    }
}
