package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.LoadAdError. An empty ad unit id is the one request the
 * stand-ins refuse (code 1, invalid request).
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error a load for this unit id ends in, or null when it fills. */
    public static LoadAdError forUnit(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "Invalid request: no ad unit id") : null;
    }
}
