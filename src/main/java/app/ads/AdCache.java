/*
 * Runs one position's waterfall at a time. start registers the callback in pendingLoads under its
 * lock, sorts a copy of the units and hands it to load. load builds the SDK wrapper for
 * units[index], sends its fill to RemoveAdFromCache and its failure to a step that calls load
 * again with index + 1. AdCacheManager takes the pendingLoads lock before touching either
 * collection.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.config.AdConfig2;
import ad.config.AdViewConfig;
import ad.data.AdPosition;
import ad.model.Ad2;
import ad.model.AdmobBannerAd;
import ad.model.AdmobInterstitialAd;
import ad.model.AdmobRewardedAd;
import ad.model.FacebookBannerAd;
import ad.model.FacebookInterstitialAd;
import ad.model.FacebookNativeAdView;
import ad.model.GoogleNativeAdView;
import app.ads.config.AdConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ralvidor.connect.freevpn.key.ads.config.AdConfigHolder;

/**
 * Loads a position's ads through the ad SDKs: its units one after another, highest price first,
 * until one fills (the waterfall). pendingLoads maps AdPosition.id to the callback of the
 * waterfall in flight and is the lock for itself and for refills, the positions whose cache is to
 * be stocked again once their waterfall fills.
 */
public final class AdCache {
    /**
     * While a position's entry is present, start refuses that position and
     * AdCacheManager.isRequesting reports true; running out of units removes the entry.
     */
    public final Map<Integer, AdCacheCallback> pendingLoads = new HashMap<>();
    /**
     * Flags read and cleared by loadNext, and dropped when a waterfall runs out of units.
     */
    public final Set<Integer> refills = new HashSet<>();

    /**
     * Starts the waterfall over units for the position; false, and nothing started, when one runs
     * for it already.
     */
    public boolean start(Context context, AdPosition position, List<AdConfig2> units, AdCacheCallback callback) {
        // The check and the put share one lock, so two callers for the same position cannot both
        // start a waterfall.
        synchronized (pendingLoads) {
            if (pendingLoads.containsKey(position.id)) {
                return false;
            }
            pendingLoads.put(position.id, callback);
        }
        // Sorts a copy, so the caller's list keeps its order; preLoadAd passes the config's own
        // list.
        List<AdConfig2> byPrice = new ArrayList<>(units);
        Collections.sort(byPrice, new PriceDescComparator<>());
        load(context, position, byPrice, 0, callback);
        return true;
    }

    /**
     * After config's unit filled for the position (its waterfall is over): the position's next
     * load, the refill its ask wanted.
     */
    public static void loadNext(AdCache cache, AdPosition position, AdConfig2 config) {
        boolean refill;
        synchronized (cache.pendingLoads) {
            // remove both reads and clears the flag, so one flag starts at most one refill.
            refill = cache.refills.remove(position.id);
        }
        if (refill) {
            // Called outside the lock; preLoadAd skips the position while it still has a
            // pendingLoads entry or an unexpired cached ad.
            AdCacheManager.preLoadAd(position);
        }
    }

    /**
     * Loads units[index] through its SDK; a failure goes on with the next unit, the end of the
     * list fails the waterfall.
     */
    private void load(Context context, AdPosition position, List<AdConfig2> units, int index, AdCacheCallback callback) {
        // Past the last unit: three units priced 2.0, 1.5 and 0.8 that all fail reach index 3
        // here. Both entries are cleared before the callback, so a listener that asks again from
        // onAdFailed can start a new waterfall.
        if (index >= units.size()) {
            synchronized (pendingLoads) {
                pendingLoads.remove(position.id);
                refills.remove(position.id);
            }
            callback.onAdFailed("no unit of " + position.key + " filled", -1);
            return;
        }
        AdConfig2 unit = units.get(index);
        // A unit's failure calls load with index + 1: with units priced 2.0, 1.5 and 0.8, a
        // failure of the 2.0 unit tries the 1.5 unit next.
        Function1<String, Unit> next = error -> {
            load(context, position, units, index + 1, callback);
            return Unit.INSTANCE;
        };
        // Dispatch is on network and format together; any pair not listed here goes to default and
        // is skipped like a failed load.
        String kind = unit.network + "/" + unit.format;
        switch (kind) {
            case "admob/banner": {
                AdmobBannerAd ad = new AdmobBannerAd(position, unit);
                // Handlers are attached before the SDK load starts, so the wrapper reports through
                // them from the first callback.
                listen(ad, 0, position, unit, callback, next);
                ad.bannerView = new com.google.android.gms.ads.AdView(context);
                ad.bannerView.setAdUnitId(unit.adId);
                ad.bannerView.setAdListener(ad.adListener);
                ad.bannerView.loadAd();
                return;
            }
            case "facebook/banner": {
                FacebookBannerAd ad = new FacebookBannerAd(position, unit);
                listen(ad, 0, position, unit, callback, next);
                ad.bannerView = new AdView(context, unit.adId, AdSize.BANNER_HEIGHT_50);
                ad.bannerView.setAdListener(ad.adListener);
                ad.bannerView.loadAd();
                return;
            }
            case "admob/interstitial": {
                AdmobInterstitialAd ad = new AdmobInterstitialAd(position, unit);
                listen(ad, 1, position, unit, callback, next);
                com.google.android.gms.ads.interstitial.InterstitialAd.load(context, unit.adId, ad.loadListener);
                return;
            }
            case "facebook/interstitial": {
                FacebookInterstitialAd ad = new FacebookInterstitialAd(position, unit);
                listen(ad, 1, position, unit, callback, next);
                ad.interstitialAd = new InterstitialAd(context, unit.adId);
                ad.interstitialAd.setAdListener(ad.adListener);
                ad.interstitialAd.loadAd();
                return;
            }
            case "admob/app_open": {
                AdmobRewardedAd ad = new AdmobRewardedAd(position, unit);
                listen(ad, 2, position, unit, callback, next);
                // App-open ads use their own load callback instead of a wrapper listener: a
                // failure moves to the next unit, and a fill stores the ad in the wrapper and
                // reports it through adLoadedListener.
                AppOpenAd.load(context, unit.adId, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        next.invoke(String.valueOf(error));
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        ad.rewardedAd = appOpenAd;
                        ad.adLoadedListener.invoke(ad);
                    }
                });
                return;
            }
            case "admob/native": {
                GoogleNativeAdView ad = new GoogleNativeAdView(position, unit);
                listen(ad, 3, position, unit, callback, next);
                // Set before loading; null when the position has no AdConfig or none was given for
                // it.
                ad.setAdConfig(viewConfig(position));
                NativeAd.load(context, unit.adId, ad.getListener(), nativeAd -> {
                    ad.setNativeAd(nativeAd);
                    ad.adLoadedListener.invoke(ad);
                });
                return;
            }
            case "facebook/native": {
                FacebookNativeAdView ad = new FacebookNativeAdView(position, unit);
                listen(ad, 3, position, unit, callback, next);
                ad.setAdConfig(viewConfig(position));
                ad.setNativeAd(new com.facebook.ads.NativeAd(context, unit.adId));
                // The listener goes on before loadAd, so the Facebook SDK's result reaches the
                // wrapper.
                ad.getNativeAd().setAdListener(ad.getAdListener());
                ad.getNativeAd().loadAd();
                return;
            }
            default:
                // Skipping runs synchronously, so a list of only unknown units reaches its end and
                // fails within this call.
                next.invoke("unknown ad unit " + kind);
        }
    }

    /**
     * The wrapper's fill ends the waterfall through RemoveAdFromCache (action: its format
     * branch); its load failure tries the next unit.
     */
    private void listen(Ad2 ad, int action, AdPosition position, AdConfig2 unit, AdCacheCallback callback,
            Function1<String, Unit> next) {
        // action picks RemoveAdFromCache's branch for the format: 0 banner, 1 interstitial, 2 app
        // open, 3 native.
        ad.setOnAdLoaded(new RemoveAdFromCache(action, this, position, unit, callback));
        ad.setOnFailedToLoad(next);
    }

    private static AdViewConfig viewConfig(AdPosition position) {
        AdConfig config = AdConfigHolder.get(position);
        return config == null ? null : config.viewConfig;
    }
}
