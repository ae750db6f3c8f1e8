package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener: the events of a banner or native ad. Each
 * method is open and does nothing until overridden.
 */
public abstract class AdListener {
    /** The user came back from a clicked ad. */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    /** A click opened the ad's landing page. */
    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
