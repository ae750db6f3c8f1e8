/*
 * No ad request leaves the device, unlike the Audience Network SDK: the Context passed in is never
 * kept or used, and any non-empty placement id fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for com.facebook.ads.NativeAd (Audience Network). loadAd() builds the ad's texts from
 * the placement id and, on the main looper, calls onMediaDownloaded then onAdLoaded (onError with
 * AdError.NO_FILL for an empty id). registerViewForInteraction fills the media and icon views with
 * plain colour blocks, logs the impression once the view is attached to a window, and makes the
 * clickable views (the given list, else the view itself) report onAdClicked on performClick().
 */
public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;
    private boolean destroyed;
    private String headline;
    private String bodyText;
    private String callToAction;
    private final List<View> clickViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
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
            headline = "Ad " + placementId;
            bodyText = "Native ad of placement " + placementId;
            callToAction = "Learn More";
            loaded = true;
            impressionLogged = false;
            listener.onMediaDownloaded(this);
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdHeadline() {
        return headline;
    }

    public String getAdBodyText() {
        return bodyText;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView) {
        registerViewForInteraction(view, mediaView, iconView, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        if (!loaded) {
            return;
        }
        if (mediaView != null) {
            // The real SDK draws the downloaded image or video in the MediaView; this stub only
            // paints a flat colour, and the icon view likewise gets a flat colour instead of the
            // ad's icon.
            mediaView.setBackgroundColor(Color.rgb(66, 103, 178));
        }
        if (iconView != null) {
            iconView.setBackgroundColor(Color.rgb(233, 235, 238));
        }
        unregisterClicks();
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (!destroyed && listener != null) {
                    listener.onAdClicked(this);
                }
            });
            clickViews.add(clickable);
        }
        if (view.isAttachedToWindow()) {
            view.post(this::logImpression);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    v.post(NativeAd.this::logImpression);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void logImpression() {
        if (loaded && !destroyed && !impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    private void unregisterClicks() {
        for (View clickable : clickViews) {
            clickable.setOnClickListener(null);
        }
        clickViews.clear();
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        unregisterClicks();
    }
}
