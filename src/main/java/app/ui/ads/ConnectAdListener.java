/*
 * Handles load events for an ad requested by MainAdLoader. On success it reports the wait since
 * the loader's timestamp, then either caches the ad while the presenter is in the background or
 * hands it to onResult. On failure it routes by error code.
 */
package app.ui.ads;

import app.ads.AdUtilsKt;
import app.ads.AdCacheManager;
import app.ads.core.AdLoadListener;
import ad.data.AdPosition;
import ad.model.Ad2;
import kotlin.jvm.functions.Function2;
import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public final class ConnectAdListener extends AdLoadListener {
    public final MainAdLoader adLoader;
    /**
     * Called as (ad, false) when an ad is delivered and as (null, true) on error code 1001.
     */
    public final Function2 onResult;

    public ConnectAdListener(MainAdLoader adLoader, Function2 onResult) {
        this.adLoader = adLoader;
        this.onResult = onResult;
    }

    @Override
    public void onAdImpression() {
        MainActivity.isDebugMode = true;
    }

    @Override
    public void onAdLoaded(Ad2 ad) {
        // Wait time is measured in seconds since adLoader.timestamp.
        AdUtilsKt.reportHomeWaitTime(true, AdUtilsKt.currentTimeSeconds() - adLoader.timestamp);
        // While the presenter is in the background, the ad is cached for HOME_NATIVE
        // instead of being delivered, and onResult is not called.
        if (adLoader.mainPresenter.inBackground) {
            AdCacheManager.cacheAd(ad, AdPosition.HOME_NATIVE);
            MainActivity.isAdFirstShown = true;
            return;
        }
        onResult.invoke(ad, Boolean.FALSE);
        AdUtilsKt.reportHomeAdChance(true, "");
    }

    @Override
    public void onAdFailed(String error, int errorCode) {
        // Only code 1001 goes to onResult; every other code is reported as no_fill, and -1 also
        // records a failed wait time.
        if (errorCode == 1001) {
            onResult.invoke(null, Boolean.TRUE);
        } else {
            AdUtilsKt.reportHomeAdChance(false, "no_fill");
        }
        if (errorCode == -1) {
            AdUtilsKt.reportHomeWaitTime(false, AdUtilsKt.currentTimeSeconds() - adLoader.timestamp);
        }
    }
}
