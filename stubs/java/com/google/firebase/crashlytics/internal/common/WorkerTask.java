package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Callable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Stand-in for Crashlytics' worker task wrapper: runs a task as a Callable on the given background
 * worker.
 */
public final class WorkerTask implements Callable<Void> {
    private final Runnable task;

    public WorkerTask(FirebaseCrashlytics.CrashlyticsBackgroundWorker worker, Runnable task) {
        this.task = task;
    }

    @Override
    public Void call() {
        task.run();
        return null;
    }
}
