package com.google.firebase.crashlytics;

import android.content.Context;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics, as App.onError reaches it:
 * core.controller.backgroundWorker, submit(Callable) submits to that worker, whose
 * NonFatalWriteTask has the controller write the non-fatal report. Reports go to Logcat.
 */
public final class FirebaseCrashlytics {
    public final CrashlyticsCore core = new CrashlyticsCore();

    public FirebaseCrashlytics(Context context) {
    }

    public static final class CrashlyticsCore {
        public final CrashlyticsController controller = new CrashlyticsController();
    }

    public static final class CrashlyticsController {
        public final CrashlyticsBackgroundWorker backgroundWorker = new CrashlyticsBackgroundWorker();

        /**
         * Only logs here; unlike Crashlytics, no report is kept on disk or sent.
         */
        public void writeNonFatal(Date time, Throwable error, Thread thread) {
            Log.w("FirebaseCrashlytics", "Non-fatal on " + thread.getName() + " at " + time, error);
        }
    }

    public static final class CrashlyticsBackgroundWorker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "crashlytics-worker");
            thread.setDaemon(true);
            return thread;
        });

        public <T> Future<T> submit(Callable<T> task) {
            return executor.submit(task);
        }
    }
}
