package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.Ad (Audience Network): what every ad object of the stand-in is.
 */
public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
