package com.ixridex.tinystudy.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * Logs an uncaught exception and shows a restart notice toast on a thread with its own looper.
 */
final class CrashToastThread extends Thread {

    final CrashHandler owner;
    private final Throwable throwable;

    CrashToastThread(CrashHandler owner, Throwable throwable) {
        this.owner = owner;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        // Toast needs a Looper on the calling thread, so prepare must come before makeText.
        Looper.prepare();
        GSLog.logException(throwable);
        Toast.makeText(owner.context.getApplicationContext(), "程序出现异常，即将重启", Toast.LENGTH_LONG).show();
        // Blocks this thread so the queued toast can show; nothing here ever quits the loop.
        Looper.loop();
    }
}
