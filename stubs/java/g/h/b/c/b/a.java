package g.h.b.c.b;

import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's log (g.h.b.c.b.a): T3 info, u4 and d4 errors, to Logcat.
 */
public final class a {
    private static final String TAG = "Ads";

    private a() {
    }

    public static void T3(String message) {
        Log.i(TAG, message);
    }

    public static void u4(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void d4(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
