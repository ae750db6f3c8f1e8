package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.AdListener (Audience Network): the callbacks of a banner load.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
