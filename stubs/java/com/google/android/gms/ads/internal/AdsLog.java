package com.google.android.gms.ads.internal;

import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's log: info and errors, to Logcat.
 */
public final class AdsLog {
    private static final String TAG = "Ads";

    private AdsLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
