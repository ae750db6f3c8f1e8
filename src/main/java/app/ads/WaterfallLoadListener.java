/*
 * Load listener for one AdPosition's waterfall preload. A loaded ad is put into AdCacheManager's
 * cache. Both outcomes log how many seconds passed since the matching load start time kept in
 * AdCacheManager.
 */
package app.ads;

import ad.model.Ad2;

import app.ads.core.AdLoadListener;
import ad.data.AdPosition;
import app.analytics.AnalyticsTracker;

import kotlin.jvm.internal.Intrinsics;

public final class WaterfallLoadListener extends AdLoadListener {
    public final AdPosition adPosition;

    public WaterfallLoadListener(AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    @Override // app.ads.core.AdLoadListener
    public void onAdFailed(String error, int code) {
        Intrinsics.checkNotNullParameter(error, "error");
        AdPosition adPosition = this.adPosition;
        Intrinsics.checkNotNullParameter(adPosition, "adPosition");
        // Ordinal 1 reports under the result wait-time event but measures from lastNormalLoadTime,
        // and ordinal 2 logs connect_waterfall_wait_time directly. Ordinal 3 measures from
        // lastResultLoadTime, and any other position logs nothing.
        int ordinal = adPosition.ordinal();
        if (ordinal == 1) {
            AdUtilsKt.reportResultWaitTime(false, AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastNormalLoadTime);
        } else if (ordinal == 2) {
            // The wait is now minus start in whole seconds: a start of 125 read at 130 logs "fail"
            // = "5".
            long waitTime = AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastConnectLoadTime;
            AnalyticsTracker.Companion.getInstance().logEventWithParam("connect_waterfall_wait_time", "fail", String.valueOf(waitTime));
        } else if (ordinal == 3) {
            AdUtilsKt.reportResultWaitTime(false, AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastResultLoadTime);
        }
        String message = this.adPosition + " preLoadAd Error:" + error;
    }

    @Override // app.ads.core.AdLoadListener
    public void onAdLoaded(Ad2 ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // The ad is cached before the wait time is reported, whatever the position.
        AdCacheManager.INSTANCE.cacheAd(ad, this.adPosition);
        AdPosition adPosition = this.adPosition;
        Intrinsics.checkNotNullParameter(adPosition, "adPosition");
        int ordinal = adPosition.ordinal();
        if (ordinal == 1) {
            AdUtilsKt.reportResultWaitTime(true, AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastNormalLoadTime);
        } else if (ordinal == 2) {
            long waitTime = AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastConnectLoadTime;
            // Same event as the failure branch, with "success" as the parameter name.
            AnalyticsTracker.Companion.getInstance().logEventWithParam("connect_waterfall_wait_time", "success", String.valueOf(waitTime));
        } else if (ordinal == 3) {
            AdUtilsKt.reportResultWaitTime(true, AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastResultLoadTime);
        }
        String message = this.adPosition + " " + ad + " preLoadAd success";
    }
}
