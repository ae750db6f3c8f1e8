package app.lock;

import android.util.Log;

/**
 * Debug log of the lock and scanner screens.
 */
public final class LockLog {
    private LockLog() {
    }

    public static final class Logger {
        private static final String TAG = "LockLog";

        private Logger() {
        }

        public static void log(String msg) {
            Log.d(TAG, msg);
        }
    }
}
