/*
 * Receives download results on the thread that created it and hides the loading indicator. It then
 * plays the saved recording on success or passes the exception to the activity, and finally stops
 * the worker thread.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.util.AudioRecorder;

final class DownloadResultHandler extends Handler {
    final GroupWorkInfoAdapter adapter;

    DownloadResultHandler(GroupWorkInfoAdapter groupWorkInfoAdapter) {
        // With no Looper argument the Handler binds to the calling thread's looper, so results
        // arrive on whichever thread builds it; here that is the thread running the click in
        // FileDownloadClickListener.
        super();
        adapter = groupWorkInfoAdapter;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        adapter.activity.hideLoading();

        // arg1 echoes the request type, so only type 1 leads to playback; any other completed type
        // only hides the loading indicator.
        if(message.what == 1) {
            switch (message.arg1) {
                case 1:
                    AudioRecorder player = new AudioRecorder(
                            adapter.activity);
                    player.playRecording((String) message.obj);
                    break;
                default:
                    break;
            }
        } else {
            adapter.activity.handleException((Exception) message.obj);
        }
        
        adapter.loader.quit();
    }
}
