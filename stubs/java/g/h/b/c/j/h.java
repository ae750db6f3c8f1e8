package g.h.b.c.j;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Function;

/**
 * Stand-in for com.google.android.gms.tasks.Task under its obfuscated name: a result or an error
 * that arrives once. g = continueWithTask, m/n = onSuccessTask (a failure passes on),
 * b = addOnCompleteListener (runs on the main looper), l = isSuccessful.
 */
public final class h<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public static <T> h<T> forResult(T result) {
        h<T> task = new h<>();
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

    public synchronized boolean l() {
        return done && error == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public <R> h<R> g(Executor executor, Function<h<T>, h<R>> continuation) {
        h<R> next = new h<>();
        whenDone(() -> executor.execute(() -> {
            try {
                h<R> inner = continuation.apply(this);
                inner.whenDone(() -> next.set(inner.result, inner.error));
            } catch (Exception e) {
                next.set(null, e);
            }
        }));
        return next;
    }

    public <R> h<R> m(Function<T, h<R>> continuation) {
        return n(Runnable::run, continuation);
    }

    public <R> h<R> n(Executor executor, Function<T, h<R>> continuation) {
        return g(executor, task -> {
            if (task.l()) {
                return continuation.apply(task.result);
            }
            h<R> failed = new h<>();
            failed.set(null, task.error);
            return failed;
        });
    }

    public h<T> b(c<T> listener) {
        whenDone(() -> new Handler(Looper.getMainLooper()).post(() -> listener.a(this)));
        return this;
    }
}
