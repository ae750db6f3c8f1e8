package com.google.android.gms.ads.internal;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads flag set. load(Context) loads the flags; the stand-in has no flag
 * service, so they keep their defaults.
 */
public final class Flags {
    public static final Flag<Boolean> INITIALIZATION_AVAILABLE = new Flag<>(true);

    public static void load(Context context) {
    }
}
