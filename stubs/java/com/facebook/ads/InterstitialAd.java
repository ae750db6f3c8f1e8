package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for com.facebook.ads.InterstitialAd (Audience Network). loadAd() makes the ad from the
 * placement id and calls onAdLoaded on the main looper (onError with AdError.NO_FILL for an empty
 * id). show() starts AudienceNetworkActivity, which shows the ad full screen; it reports
 * displayed, impression, click and dismissal (see there how a test clicks and dismisses). An ad
 * shows once: after show() it is no longer loaded.
 */
public class InterstitialAd implements Ad {
    static final String EXTRA_AD_KEY = "com.facebook.ads.interstitial.key";
    /** Ads handed to AudienceNetworkActivity, by the key its intent carries. */
    static final Map<String, InterstitialAd> SHOWN = new HashMap<>();

    private final Context context;
    private final String placementId;
    InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        String key = UUID.randomUUID().toString();
        SHOWN.put(key, this);
        Intent intent = new Intent(context, AudienceNetworkActivity.class).putExtra(EXTRA_AD_KEY, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
