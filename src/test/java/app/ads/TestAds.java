package app.ads;

import app.misc.AppPrefs;
import ralvidor.connect.freevpn.key.ads.config.AdConfigHolder;

/**
 * Test support: gives the app an ad config (admin_ad_config, as AdminAdConfigCallback stores it;
 * ' stands for ") with no ad cached or loading, as on a fresh start. Robolectric keeps these
 * statics between tests.
 */
public final class TestAds {
    private TestAds() {
    }

    public static void use(String config) {
        AdCacheManager.cached.clear();
        synchronized (AdCacheManager.loader.pendingLoads) {
            AdCacheManager.loader.pendingLoads.clear();
            AdCacheManager.loader.refills.clear();
        }
        AppPrefs.getInstance().mmkv.encode("admin_ad_config", config.replace('\'', '"'));
        AdConfigHolder.cachedConfig = null;
    }
}
