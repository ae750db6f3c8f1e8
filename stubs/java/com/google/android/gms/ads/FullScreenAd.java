package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import g.h.b.c.a.l;

/**
 * Stand-in for what the SDK's full-screen ads (interstitial g.h.b.c.a.z.a, app open
 * g.h.b.c.a.u.a) share. Showing starts {@link AdActivity} for the ad and reports
 * onAdShowedFullScreenContent (c) and onAdImpression on the main looper; a second show of the same
 * ad fails to show (b). The ad is dismissed (a) when its AdActivity finishes.
 */
public abstract class FullScreenAd {
    final String adUnitId;
    private l callback = new l() {
    };
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected final void setCallback(l callback) {
        this.callback = callback;
    }

    protected final void present(Activity activity) {
        if (shown) {
            post(() -> callback.b(new g.h.b.c.a.a(0, "The ad has already been shown.")));
            return;
        }
        shown = true;
        AdActivity.next = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
        post(() -> {
            callback.c();
            callback.onAdImpression();
        });
    }

    void clicked() {
        callback.onAdClicked();
    }

    void dismissed() {
        callback.a();
    }

    /** Runs on the main looper, where the SDK calls back. */
    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
