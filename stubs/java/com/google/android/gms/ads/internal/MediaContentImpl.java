package com.google.android.gms.ads.internal;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SDK's MediaContent implementation, built from a native ad's media image
 * (NativeAdImpl's binder.mediaImage()).
 */
public final class MediaContentImpl {
    private final Drawable mainImage;

    public MediaContentImpl(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
