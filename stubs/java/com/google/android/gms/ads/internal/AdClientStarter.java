package com.google.android.gms.ads.internal;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads client starter: start(Context, appId) starts the SDK's ad client;
 * the stand-in's ads need none.
 */
public final class AdClientStarter {
    public static AdClientStarter instance;

    public void start(Context context, String appId) {
    }
}
