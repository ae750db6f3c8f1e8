package g.h.d.m.j.g;

import java.util.Date;

import g.h.d.m.i;

/**
 * Stand-in for Crashlytics' non-fatal write task (g.h.d.m.j.g.x_2): has the controller write one
 * report of the throwable, its time and thread.
 */
public final class x_2 implements Runnable {
    private final i.Controller controller;
    private final Date time;
    private final Throwable error;
    private final Thread thread;

    public x_2(i.Controller controller, Date time, Throwable error, Thread thread) {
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
