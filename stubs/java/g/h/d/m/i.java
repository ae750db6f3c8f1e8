package g.h.d.m;

import android.content.Context;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics under its obfuscated name, as
 * App.onError reaches it: a (core) .f (controller) .d (background worker), b(Callable) submits to
 * that worker, whose g.h.d.m.j.g.x_2 task has the controller write the non-fatal report. Reports
 * go to Logcat.
 */
public final class i {
    public final Core a = new Core();

    public i(Context context) {
    }

    public static final class Core {
        public final Controller f = new Controller();
    }

    public static final class Controller {
        public final Worker d = new Worker();

        public void writeNonFatal(Date time, Throwable error, Thread thread) {
            Log.w("FirebaseCrashlytics", "Non-fatal on " + thread.getName() + " at " + time, error);
        }
    }

    public static final class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "crashlytics-worker");
            thread.setDaemon(true);
            return thread;
        });

        public <T> Future<T> b(Callable<T> task) {
            return executor.submit(task);
        }
    }
}
