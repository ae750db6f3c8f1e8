package app.ads.core;

import ad.model.Ad2;

/**
 * What a screen hears of the ad it asked AdCacheManager for: the ad, or why there is none
 * (code 1001: the position has no units; -1: no unit filled, or nothing cached for a cache-only
 * ask), then the shown ad's impression, clicks and close. loading is true while the load waits
 * to start.
 */
public abstract class AdLoadListener {
    public boolean loading;

    public void onAdLoaded(Ad2 ad) {
    }

    public void onAdFailed(String error, int code) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
