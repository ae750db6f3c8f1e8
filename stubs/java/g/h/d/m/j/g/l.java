package g.h.d.m.j.g;

import java.util.concurrent.Callable;

import g.h.d.m.i;

/**
 * Stand-in for Crashlytics' worker task wrapper (g.h.d.m.j.g.l): runs a task as a Callable on the
 * given background worker.
 */
public final class l implements Callable<Void> {
    private final Runnable task;

    public l(i.Worker worker, Runnable task) {
        this.task = task;
    }

    @Override
    public Void call() {
        task.run();
        return null;
    }
}
