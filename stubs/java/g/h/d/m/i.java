package g.h.d.m;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics under its obfuscated name, as
 * App.onError reaches it: a (core) .f (controller) .d (background worker), b(Callable) submits to
 * that worker, whose g.h.d.m.j.g.x_2 task has the controller write the non-fatal report. Reports
 * go to Logcat and stay in memory: getNonFatals().
 */
public final class i {
    private static final List<Throwable> NON_FATALS = new ArrayList<>();
    public final Core a = new Core();

    public i(Context context) {
    }

    /** The throwables recorded as non-fatal so far, oldest first. */
    public static List<Throwable> getNonFatals() {
        synchronized (NON_FATALS) {
            return new ArrayList<>(NON_FATALS);
        }
    }

    public static final class Core {
        public final Controller f = new Controller();
    }

    public static final class Controller {
        public final Worker d = new Worker();

        public void writeNonFatal(Date time, Throwable error, Thread thread) {
            Log.w("FirebaseCrashlytics", "Non-fatal on " + thread.getName() + " at " + time, error);
            synchronized (NON_FATALS) {
                NON_FATALS.add(error);
            }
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
