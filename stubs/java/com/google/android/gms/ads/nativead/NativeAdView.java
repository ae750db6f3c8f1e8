package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.google.android.gms.ads.nativead.NativeAdView. Once the ad is set, a click on
 * any asset view (headline, body, call to action, icon, media) reports a click, and the ad's
 * impression is reported while this view is attached to a window. Like the SDK's, it keeps a frame
 * of its own over the asset views as its last child.
 */
public class NativeAdView extends FrameLayout {
    private final List<View> assets = new ArrayList<>();
    private final FrameLayout overlay;
    private NativeAd ad;

    public NativeAdView(Context context) {
        super(context);
        overlay = new FrameLayout(context);
        super.addView(overlay, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bringChildToFront(overlay);
    }

    public void setNativeAd(NativeAd nativeAd) {
        ad = nativeAd;
        for (View view : assets) {
            listen(view);
        }
        if (isAttachedToWindow()) {
            ad.recordImpression();
        }
    }

    public void setHeadlineView(View view) {
        asset(view);
    }

    public void setBodyView(View view) {
        asset(view);
    }

    public void setCallToActionView(View view) {
        asset(view);
    }

    public void setIconView(View view) {
        asset(view);
    }

    public void setMediaView(MediaView view) {
        asset(view);
    }

    private void asset(View view) {
        assets.add(view);
        if (ad != null) {
            listen(view);
        }
    }

    private void listen(View view) {
        view.setOnClickListener(v -> ad.click());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) {
            ad.recordImpression();
        }
    }
}
