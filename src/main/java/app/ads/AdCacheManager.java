package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import ad.data.AdPosition;
import ad.model.Ad2;
import app.ads.config.AdConfig;
import app.ads.core.AdLoadListener;
import ralvidor.connect.freevpn.key.ads.config.AdConfigHolder;
import ralvidor.connect.freevpn.key.base.App;

/**
 * The app's way to ads. Per position it hands out a cached ad, or runs the position's waterfall
 * (AdCache) over the units admin_ad_config gives it (AdConfigHolder); it keeps the ads loaded
 * ahead (preLoadAd) or handed back (cacheAd) until they expire. Listeners hear the ad, then its
 * impression, clicks and close; code 1001 when the position has no units, -1 when nothing
 * filled. Called on the main thread.
 */
public final class AdCacheManager {
    public static final AdCacheManager INSTANCE = new AdCacheManager();

    /**
     * When the last preload started (AdUtilsKt.currentTimeSeconds): of CONNECT_AD, of RESULT_AD,
     * of any other position.
     */
    public static long lastNormalLoadTime;
    public static long lastConnectLoadTime;
    public static long lastResultLoadTime;

    static final AdCache loader = new AdCache();
    /**
     * Ads waiting to be shown, by AdPosition.id; the lock for itself.
     */
    static final Map<Integer, List<Ad2>> cached = new HashMap<>();

    private AdCacheManager() {
    }

    public static void loadAd(Context context, AdPosition position, AdLoadListener listener) {
        loadAd(context, position, listener, false, null, false, false);
    }

    /**
     * Gives the listener an ad for the position: a cached one, else the fill of the position's
     * waterfall (one runs per position: asking while it runs makes this listener the one it
     * answers). cacheOnly: answer from the cache alone; on a miss fail at once (-1) and preload
     * for the next ask. preloadNext: once this ask has its ad, load the position's next one into
     * the cache. unusedTag and unusedFlag: no caller sets them (null, false); they change nothing.
     */
    public static void loadAd(Context context, AdPosition position, AdLoadListener listener, boolean cacheOnly,
            Object unusedTag, boolean preloadNext, boolean unusedFlag) {
        AdConfig config = AdConfigHolder.get(position);
        if (config == null || config.configs.isEmpty()) {
            listener.onAdFailed(position.key + " has no ad units", 1001);
            return;
        }
        Ad2 ad = take(position);
        if (ad != null) {
            handOut(ad, listener, true);
            if (preloadNext) {
                preLoadAd(position);
            }
            return;
        }
        if (cacheOnly) {
            listener.onAdFailed("no cached ad for " + position.key, -1);
            preLoadAd(position);
            return;
        }
        if (preloadNext) {
            synchronized (loader.pendingLoads) {
                loader.refills.add(position.id);
            }
        }
        listener.loading = true;
        BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new LoadAdContinuation(listener, context, position, config, null));
    }

    /**
     * loadAd with Kotlin's default arguments: mask bits 8, 16, 32 and 64 default cacheOnly,
     * unusedTag, preloadNext and unusedFlag (false, null, false, false).
     */
    public static void loadAdWithDefaults$default(AdCacheManager manager, Context context, AdPosition position,
            AdLoadListener listener, boolean cacheOnly, Object unusedTag, boolean preloadNext, boolean unusedFlag,
            int mask) {
        loadAd(context, position, listener, (mask & 8) == 0 && cacheOnly, (mask & 16) == 0 ? unusedTag : null,
                (mask & 32) == 0 && preloadNext, (mask & 64) == 0 && unusedFlag);
    }

    /**
     * Runs the position's waterfall for the listener, or, while one runs, makes it answer this
     * listener instead.
     */
    public final void cacheAds(Context context, AdPosition position, List<ad.config.AdConfig2> configs,
            AdLoadListener listener) {
        synchronized (loader.pendingLoads) {
            AdCacheCallback running = loader.pendingLoads.get(position.id);
            if (running instanceof Request) {
                ((Request) running).listener = listener;
                return;
            }
        }
        loader.start(context, position, configs, new Request(listener));
    }

    /**
     * Loads the position's ad into the cache unless one is cached or loading; null loads the
     * connect and result ads.
     */
    public static void preLoadAd(AdPosition position) {
        if (position == null) {
            preLoadAd(AdPosition.CONNECT_AD);
            preLoadAd(AdPosition.RESULT_AD);
            return;
        }
        AdConfig config = AdConfigHolder.get(position);
        if (config == null || config.configs.isEmpty() || hasCached(position) || isRequesting(position)) {
            return;
        }
        long now = AdUtilsKt.currentTimeSeconds();
        if (position == AdPosition.CONNECT_AD) {
            lastConnectLoadTime = now;
        } else if (position == AdPosition.RESULT_AD) {
            lastResultLoadTime = now;
        } else {
            lastNormalLoadTime = now;
        }
        loader.start(App.getContext(), position, config.configs, new Request(new WaterfallLoadListener(position)));
    }

    /**
     * Keeps the ad for the position's next ask (until it expires).
     */
    public static void cacheAd(Ad2 ad, AdPosition position) {
        if (ad == null) {
            return;
        }
        synchronized (cached) {
            List<Ad2> ads = cached.get(position.id);
            if (ads == null) {
                ads = new ArrayList<>();
                cached.put(position.id, ads);
            }
            ads.add(ad);
        }
    }

    /**
     * True while the position's waterfall runs.
     */
    public static boolean isRequesting(AdPosition position) {
        synchronized (loader.pendingLoads) {
            return loader.pendingLoads.containsKey(position.id);
        }
    }

    private static boolean hasCached(AdPosition position) {
        synchronized (cached) {
            List<Ad2> ads = cached.get(position.id);
            if (ads != null) {
                for (Ad2 ad : ads) {
                    if (!ad.isExpired()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Removes and returns the position's best-paying cached ad that has not expired; expired ones
     * are destroyed and dropped.
     */
    private static Ad2 take(AdPosition position) {
        Ad2 best = null;
        synchronized (cached) {
            List<Ad2> ads = cached.get(position.id);
            if (ads == null) {
                return null;
            }
            for (Iterator<Ad2> it = ads.iterator(); it.hasNext(); ) {
                Ad2 ad = it.next();
                if (ad.isExpired()) {
                    it.remove();
                    ad.destroy();
                } else if (best == null || ad.config.price > best.config.price) {
                    best = ad;
                }
            }
            ads.remove(best);
        }
        return best;
    }

    /**
     * Hands the ad to the listener, its impression, clicks and close to go there too.
     */
    static void handOut(Ad2 ad, AdLoadListener listener, boolean fromCache) {
        int first = fromCache ? 3 : 0;
        ad.setOnAdClick(new AdListenerAction(first, listener))
                .setOnAdClosed(new AdListenerAction(first + 1, listener))
                .setOnAdImpression(new AdListenerAction(first + 2, listener));
        listener.onAdLoaded(ad);
    }

    /**
     * The ask a waterfall answers; a later ask for the same position takes it over.
     */
    static final class Request implements AdCacheCallback {
        volatile AdLoadListener listener;

        Request(AdLoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdReady(Ad2 ad, boolean fromCache, String adId) {
            handOut(ad, listener, fromCache);
        }

        @Override
        public void onAdFailed(String error, int code) {
            listener.onAdFailed(error, code);
        }
    }
}
