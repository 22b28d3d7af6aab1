/*
 * Runs a background thread with its own Looper, on which Handlers can be created. The constructor
 * starts the thread and blocks until the Looper is published, so getLooper() is ready once
 * construction returns. It also carries the Ixridex instance for code that runs on the thread.
 */
package com.ixridex.tinystudy.util;

import android.os.Looper;

import com.ixridex.tinystudy.Ixridex;

public final class WorkerThread implements Runnable {
    private Ixridex    ixridex;

    private Looper      looper;

    private final Object lock = new Object();

    private Thread      thread;

    public WorkerThread(Ixridex ixridex){
        startThread(ixridex, "Default Worker");
    }

    public WorkerThread(Ixridex ixridex, String name){
        startThread(ixridex, name);
    }

    private void startThread(Ixridex ixridex, String name) {
        thread = new Thread(null, this, name);
        // Assigned before start(), so the new thread sees it.
        this.ixridex = ixridex;
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        synchronized (lock) {
            // wait, if looper is not set
            while (looper == null) {
                // Interrupts are swallowed and the wait resumes; construction only returns once
                // the looper exists.
                try {
                    lock.wait();
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    public final Looper getLooper() {
        return looper;
    }

    public final void quit() {
        // Ends loop() without processing the messages still queued.
        looper.quit();
    }

    public final Ixridex getIxridex() {
        return ixridex;
    }

    @Override
    public final void run() {
        // Prepares and publishes the looper under the same lock the constructor waits on, then
        // wakes it. loop() runs outside the lock, until quit() is called.
        synchronized (lock) {
            Looper.prepare();
            this.looper = Looper.myLooper();
            lock.notifyAll();
        }
        Looper.loop();
    }
}
