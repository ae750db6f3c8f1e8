package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.internal.NativeAdImpl;

/**
 * Stand-in for com.google.android.gms.ads.nativead.NativeAd. load() fills on the main looper with
 * a NativeAdImpl built from the request: headline the unit id, body naming the requesting app, call
 * to action "Open", icon and media in one colour taken from the unit id. Impression and clicks come
 * from the NativeAdView it is set on and go to the AdListener given to load() (onAdImpression, then
 * onAdClicked and onAdOpened).
 */
public abstract class NativeAd {
    private final AdListener listener;
    private boolean impressed;
    private boolean destroyed;

    protected NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static void load(Context context, String adUnitId, AdListener listener, OnNativeAdLoadedListener onLoaded) {
        String app = context.getPackageName();
        AdListener events = listener != null ? listener : new AdListener() {
        };
        FullScreenAd.post(() -> {
            LoadAdError error = LoadAdError.forUnit(adUnitId);
            if (error != null) {
                events.onAdFailedToLoad(error);
                return;
            }
            int colour = 0xFF000000 | (adUnitId.hashCode() & 0xFFFFFF);
            onLoaded.onNativeAdLoaded(new NativeAdImpl(adUnitId, "Ad for " + app, "Open",
                    new ColorDrawable(colour), new ColorDrawable(colour), events));
        });
    }

    void recordImpression() {
        if (!impressed && !destroyed) {
            impressed = true;
            listener.onAdImpression();
        }
    }

    void click() {
        if (!destroyed) {
            listener.onAdClicked();
            listener.onAdOpened();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
