package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for what the SDK's full-screen ads (InterstitialAd, AppOpenAd) share. Showing starts
 * {@link AdActivity} for the ad and reports onAdShowedFullScreenContent and onAdImpression on the
 * main looper; a second show of the same ad fails to show (onAdFailedToShowFullScreenContent). The
 * ad is dismissed (onAdDismissedFullScreenContent) when its AdActivity finishes.
 */
public abstract class FullScreenAd {
    final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected final void setCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected final void present(Activity activity) {
        if (shown) {
            post(() -> callback.onAdFailedToShowFullScreenContent(
                    new AdError(0, "The ad has already been shown.")));
            return;
        }
        shown = true;
        AdActivity.next = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
        post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        });
    }

    void clicked() {
        callback.onAdClicked();
    }

    void dismissed() {
        callback.onAdDismissedFullScreenContent();
    }

    /** Runs on the main looper, where the SDK calls back. */
    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
