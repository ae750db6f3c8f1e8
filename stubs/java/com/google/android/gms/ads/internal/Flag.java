package com.google.android.gms.ads.internal;

/**
 * Stand-in for a Mobile Ads flag: a value with its default.
 */
public final class Flag<T> {
    final T defaultValue;

    public Flag(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
