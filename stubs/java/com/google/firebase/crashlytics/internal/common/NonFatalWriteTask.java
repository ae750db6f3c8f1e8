package com.google.firebase.crashlytics.internal.common;

import java.util.Date;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Stand-in for Crashlytics' non-fatal write task: has the controller write one report of the
 * throwable, its time and thread.
 */
public final class NonFatalWriteTask implements Runnable {
    private final FirebaseCrashlytics.CrashlyticsController controller;
    private final Date time;
    private final Throwable error;
    private final Thread thread;

    public NonFatalWriteTask(FirebaseCrashlytics.CrashlyticsController controller, Date time,
            Throwable error, Thread thread) {
        this.controller = controller;
        this.time = time;
        this.error = error;
        this.thread = thread;
    }

    @Override
    public void run() {
        controller.writeNonFatal(time, error, thread);
    }
}
