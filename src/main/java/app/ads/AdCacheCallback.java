package app.ads;

import ad.model.Ad2;

/**
 * What a waterfall (AdCache) reports to the ask it runs for.
 */
public interface AdCacheCallback {
    /**
     * The unit adId filled with ad; fromCache is false for a fresh load.
     */
    void onAdReady(Ad2 ad, boolean fromCache, String adId);

    /**
     * No unit filled (code -1).
     */
    void onAdFailed(String error, int code);
}
