package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Function;

/**
 * Stand-in for com.google.android.gms.tasks.Task: a result or an error that arrives once.
 * onSuccessTask passes a failure on; addOnCompleteListener's listener runs on the main looper.
 * The continuations are plain Functions.
 */
public final class Task<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.set(result, null);
        return task;
    }

    public void set(T result, Exception error) {
        List<Runnable> run;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            this.result = result;
            this.error = error;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable action : run) {
            action.run();
        }
    }

    private void whenDone(Runnable action) {
        synchronized (this) {
            if (!done) {
                waiting.add(action);
                return;
            }
        }
        action.run();
    }

    public synchronized boolean isSuccessful() {
        return done && error == null;
    }

    /**
     * Returns the stored result even while unfinished or after a failure (null then), unlike the
     * library's getResult, which throws in both cases.
     */
    public synchronized T getResult() {
        return result;
    }

    public <R> Task<R> continueWithTask(Executor executor, Function<Task<T>, Task<R>> continuation) {
        Task<R> next = new Task<>();
        whenDone(() -> executor.execute(() -> {
            try {
                Task<R> inner = continuation.apply(this);
                inner.whenDone(() -> next.set(inner.result, inner.error));
            } catch (Exception e) {
                next.set(null, e);
            }
        }));
        return next;
    }

    public <R> Task<R> onSuccessTask(Function<T, Task<R>> continuation) {
        // Runs the continuation on whichever thread completes this task, unlike the library's
        // overload without an executor, which runs it on the main thread.
        return onSuccessTask(Runnable::run, continuation);
    }

    public <R> Task<R> onSuccessTask(Executor executor, Function<T, Task<R>> continuation) {
        return continueWithTask(executor, task -> {
            if (task.isSuccessful()) {
                return continuation.apply(task.result);
            }
            Task<R> failed = new Task<>();
            failed.set(null, task.error);
            return failed;
        });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        whenDone(() -> new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this)));
        return this;
    }
}
