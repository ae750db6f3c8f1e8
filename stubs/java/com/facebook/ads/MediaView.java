package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for com.facebook.ads.MediaView (Audience Network): where a native ad's media or icon
 * shows; NativeAd.registerViewForInteraction fills it. Inflatable from layouts.
 */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
