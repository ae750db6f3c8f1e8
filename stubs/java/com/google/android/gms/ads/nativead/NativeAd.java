package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.FullScreenAd;

import g.h.b.c.a.c;
import g.h.b.c.a.m_2;
import g.h.b.c.h.a.y40;

/**
 * Stand-in for com.google.android.gms.ads.nativead.NativeAd. load() fills on the main looper with
 * a y40 built from the request: headline the unit id, body naming the requesting app, call to
 * action "Open", icon and media in one colour taken from the unit id. Impression and clicks come
 * from the NativeAdView it is set on and go to the AdListener given to load() (d, then J and g).
 */
public abstract class NativeAd {
    private final c listener;
    private boolean impressed;
    private boolean destroyed;

    protected NativeAd(c listener) {
        this.listener = listener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static void load(Context context, String adUnitId, c listener, OnNativeAdLoadedListener onLoaded) {
        String app = context.getPackageName();
        c events = listener != null ? listener : new c() {
        };
        FullScreenAd.post(() -> {
            m_2 error = m_2.forUnit(adUnitId);
            if (error != null) {
                events.c(error);
                return;
            }
            int colour = 0xFF000000 | (adUnitId.hashCode() & 0xFFFFFF);
            onLoaded.onNativeAdLoaded(new y40(adUnitId, "Ad for " + app, "Open",
                    new ColorDrawable(colour), new ColorDrawable(colour), events));
        });
    }

    void recordImpression() {
        if (!impressed && !destroyed) {
            impressed = true;
            listener.d();
        }
    }

    void click() {
        if (!destroyed) {
            listener.J();
            listener.g();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
