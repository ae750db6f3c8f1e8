package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.NativeAdListener (Audience Network): AdListener plus the media
 * being ready, which comes just before onAdLoaded.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
