/*
 * Callback that receives a loaded Ad2 for one position and config. It drops the position's
 * pending-load entry in the AdCache, asks AdCache.loadNext to continue with that position and
 * config, then reports the ad as ready to the AdCacheCallback.
 */
package app.ads;

import ad.model.Ad2;

import ad.config.AdConfig2;
import ad.data.AdPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Fields are held as Object and cast on use. cache must be an AdCache, position an AdPosition,
 * config an AdConfig2 and listener an AdCacheCallback, or invoke throws ClassCastException.
 */
public final class RemoveAdFromCache extends Lambda implements Function1 {
    public final Object cache;
    public final Object config;
    public final Object listener;
    public final int action;
    public final Object position;

    public RemoveAdFromCache(int action, Object cache, Object position, Object config, Object listener) {
        super(1);
        this.action = action;
        this.cache = cache;
        this.position = position;
        this.config = config;
        this.listener = listener;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // All four codes from 0 to 3 run the same steps. Any other code throws a
        // NullPointerException through throw null.
        int i = this.action;
        if (i == 0) {
            Ad2 ad = (Ad2) obj;
            // The lock is the pendingLoads map itself, so this removal runs one at a time with any
            // other code that locks the same map.
            synchronized (((AdCache) this.cache).pendingLoads) {
                ((AdCache) this.cache).pendingLoads.remove(((AdPosition) this.position).id);
            }
            // loadNext runs before the listener hears of the ad. The ready call passes false
            // together with the config's adId.
            AdCache.loadNext((AdCache) this.cache, (AdPosition) this.position, (AdConfig2) this.config);
            ((AdCacheCallback) this.listener).onAdReady(ad, false, ((AdConfig2) this.config).adId);
            return Unit.INSTANCE;
        } else if (i == 1) {
            Ad2 ad = (Ad2) obj;
            synchronized (((AdCache) this.cache).pendingLoads) {
                ((AdCache) this.cache).pendingLoads.remove(((AdPosition) this.position).id);
            }
            AdCache.loadNext((AdCache) this.cache, (AdPosition) this.position, (AdConfig2) this.config);
            ((AdCacheCallback) this.listener).onAdReady(ad, false, ((AdConfig2) this.config).adId);
            return Unit.INSTANCE;
        } else if (i == 2) {
            Ad2 ad = (Ad2) obj;
            synchronized (((AdCache) this.cache).pendingLoads) {
                ((AdCache) this.cache).pendingLoads.remove(((AdPosition) this.position).id);
            }
            AdCache.loadNext((AdCache) this.cache, (AdPosition) this.position, (AdConfig2) this.config);
            ((AdCacheCallback) this.listener).onAdReady(ad, false, ((AdConfig2) this.config).adId);
            return Unit.INSTANCE;
        } else if (i == 3) {
            Ad2 ad = (Ad2) obj;
            synchronized (((AdCache) this.cache).pendingLoads) {
                ((AdCache) this.cache).pendingLoads.remove(((AdPosition) this.position).id);
            }
            AdCache.loadNext((AdCache) this.cache, (AdPosition) this.position, (AdConfig2) this.config);
            ((AdCacheCallback) this.listener).onAdReady(ad, false, ((AdConfig2) this.config).adId);
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
