package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for com.facebook.ads.AdOptionsView (Audience Network): the AdChoices mark of a native ad.
 */
public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
    }
}
