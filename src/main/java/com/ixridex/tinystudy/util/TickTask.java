/*
 * TimerTask that, on each run, counts one more second on the recorder and signals its timerHandler
 * with the configured what. The handler delivers the signal on its own looper thread instead of
 * the Timer thread.
 */
package com.ixridex.tinystudy.util;

import java.util.TimerTask;

final class TickTask extends TimerTask {
    final AudioRecorder owner;
    private final int    messageWhat;

    TickTask(AudioRecorder audioRecorder, int what) {
        owner = audioRecorder;
        messageWhat = what;
    }

    @Override
    public final void run() {
        owner.elapsedSeconds++;
        owner.timerHandler.sendEmptyMessage(messageWhat);
    }
}
