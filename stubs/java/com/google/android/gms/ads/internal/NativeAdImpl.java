package com.google.android.gms.ads.internal;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the SDK's NativeAd implementation. Its binder answers the call to action, body,
 * headline, media image (for MediaContentImpl) and destroy; icon holds the icon's drawable.
 */
public final class NativeAdImpl extends NativeAd {
    public final Binder binder;
    public final Icon icon;

    public NativeAdImpl(String headline, String body, String callToAction, Drawable icon,
            Drawable media, AdListener listener) {
        super(listener);
        this.binder = new Binder(headline, body, callToAction, media);
        this.icon = new Icon(icon);
    }

    public final class Binder {
        private final String headline;
        private final String body;
        private final String callToAction;
        private final Drawable media;

        Binder(String headline, String body, String callToAction, Drawable media) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.media = media;
        }

        public String callToAction() {
            return callToAction;
        }

        public String body() {
            return body;
        }

        public String headline() {
            return headline;
        }

        public Drawable mediaImage() {
            return media;
        }

        public void destroy() {
            NativeAdImpl.this.destroy();
        }
    }

    public static final class Icon {
        public final Drawable drawable;

        Icon(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
