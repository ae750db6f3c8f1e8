package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.InterstitialAdListener (Audience Network): AdListener plus the
 * full-screen display and dismissal.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
