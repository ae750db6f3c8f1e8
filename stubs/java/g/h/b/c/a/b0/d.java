package g.h.b.c.a.b0;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Stand-in for com.google.android.gms.ads.nativead.NativeAdView under its obfuscated name: the
 * same view, so code that creates a d finds a NativeAdView.
 */
public class d extends NativeAdView {
    public d(Context context) {
        super(context);
    }
}
