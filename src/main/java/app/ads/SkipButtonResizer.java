/*
 * Runnable that resizes an ad activity's skip button to a square. The side is the configured
 * skipButtonSize in dp, converted to pixels for that activity.
 */
package app.ads;

import android.view.ViewGroup;
import android.widget.Button;

import ad.config.AdViewConfig;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.ad.AdActivity;

public final class SkipButtonResizer implements Runnable {
    public final AdActivity activity;
    public final Button skipButton;
    public final AdViewConfig adConfig;

    public SkipButtonResizer(AdActivity activity, Button skipButton, AdViewConfig adConfig) {
        this.activity = activity;
        this.skipButton = skipButton;
        this.adConfig = adConfig;
    }

    @Override
    public final void run() {
        Button skipBtn = this.skipButton;
        // A null skip button throws a NullPointerException here, before any layout change.
        Intrinsics.checkNotNullExpressionValue(skipBtn, "skipBtn");
        ViewGroup.LayoutParams layoutParams = skipBtn.getLayoutParams();
        layoutParams.width = basemvp.DisplayUtils.dpToPx(this.activity, this.adConfig.skipButtonSize);
        layoutParams.height = basemvp.DisplayUtils.dpToPx(this.activity, this.adConfig.skipButtonSize);
        // Setting the params back makes the view request a new layout with the new size.
        skipBtn.setLayoutParams(layoutParams);
    }
}
