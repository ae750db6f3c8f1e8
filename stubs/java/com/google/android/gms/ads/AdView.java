package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for com.google.android.gms.ads.AdView (banner). loadAd() fills on the main looper with
 * a banner that shows its unit id and calls onAdLoaded; onAdImpression follows once the filled
 * banner is attached to a window. A click on the banner (performClick) reports onAdClicked and
 * onAdOpened.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean impressionDue;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (getChildCount() > 0) {
                listener.onAdClicked();
                listener.onAdOpened();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = LoadAdError.forUnit(adUnitId);
            if (error != null) {
                listener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText(adUnitId);
            addView(text);
            impressionDue = true;
            listener.onAdLoaded();
            if (isAttachedToWindow()) {
                reportImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (impressionDue) {
            impressionDue = false;
            listener.onAdImpression();
        }
    }
}
