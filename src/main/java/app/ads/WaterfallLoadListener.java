package app.ads;

import ad.model.Ad2;

import app.ads.core.AdLoadListener;
import ad.data.AdPosition;
import app.analytics.AnalyticsTracker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Caches each preloaded ad and logs how long the waterfall took, in seconds, measured from that
 * position's last load start.
 */
public final class WaterfallLoadListener extends AdLoadListener {
    public final AdPosition adPosition;

    public WaterfallLoadListener(AdPosition adPosition2) {
        this.adPosition = adPosition2;
    }

    @Override // app.ads.core.AdLoadListener
    public void onAdFailed(String str, int i) {
        Intrinsics.checkNotNullParameter(str, "error");
        AdPosition adPosition2 = this.adPosition;
        Intrinsics.checkNotNullParameter(adPosition2, "adPosition");
        // These branches follow AdPosition declaration order, so reordering the enum changes which
        // timer and event each position uses.
        int ordinal = adPosition2.ordinal();
        // Ordinals 1 and 3 both log the result event but read different start times. Ordinal 2
        // logs its own connect event, and other positions log nothing.
        if (ordinal == 1) {
            long currentTimeSeconds = AdUtilsKt.currentTimeSeconds();
            AdCacheManager adCacheManager = AdCacheManager.INSTANCE;
            AdUtilsKt.reportResultWaitTime(false, currentTimeSeconds - AdCacheManager.lastNormalLoadTime);
        } else if (ordinal == 2) {
            long currentTimeSeconds2 = AdUtilsKt.currentTimeSeconds();
            AdCacheManager adCacheManager2 = AdCacheManager.INSTANCE;
            long j = currentTimeSeconds2 - AdCacheManager.lastConnectLoadTime;
            AnalyticsTracker.Companion.getInstance().logEventWithParam("connect_waterfall_wait_time", "fail", String.valueOf(j));
        } else if (ordinal == 3) {
            long currentTimeSeconds3 = AdUtilsKt.currentTimeSeconds();
            AdCacheManager adCacheManager3 = AdCacheManager.INSTANCE;
            AdUtilsKt.reportResultWaitTime(false, currentTimeSeconds3 - AdCacheManager.lastResultLoadTime);
        }
        String message = this.adPosition + " preLoadAd Error:" + str;
    }

    @Override // app.ads.core.AdLoadListener
    public void onAdLoaded(Ad2 ad2) {
        Intrinsics.checkNotNullParameter(ad2, "ad");
        // The ad is cached before the wait time is logged, so a failure while logging cannot lose
        // the ad.
        AdCacheManager.INSTANCE.cacheAd(ad2, this.adPosition);
        AdPosition adPosition2 = this.adPosition;
        Intrinsics.checkNotNullParameter(adPosition2, "adPosition");
        int ordinal = adPosition2.ordinal();
        if (ordinal == 1) {
            AdUtilsKt.reportResultWaitTime(true, AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastNormalLoadTime);
        } else if (ordinal == 2) {
            long currentTimeSeconds = AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastConnectLoadTime;
            AnalyticsTracker.Companion.getInstance().logEventWithParam("connect_waterfall_wait_time", "success", String.valueOf(currentTimeSeconds));
        } else if (ordinal == 3) {
            AdUtilsKt.reportResultWaitTime(true, AdUtilsKt.currentTimeSeconds() - AdCacheManager.lastResultLoadTime);
        }
        String message = this.adPosition + " " + ad2 + " preLoadAd success";
    }
}
