/*
 * Makes a skip button square, with each side set to the ad config's skipButtonSize in dp,
 * converted to pixels for the activity's display.
 */
package app.ui.ads;

import android.view.ViewGroup;
import android.widget.Button;

import ad.config.AdViewConfig;
import ralvidor.connect.freevpn.key.ui.activity.WelcomeActivity;

public final class SkipButtonResizer implements Runnable {
    public final WelcomeActivity activity;
    public final Button skipButton;
    public final AdViewConfig adConfig;

    public SkipButtonResizer(WelcomeActivity activity, Button skipButton, AdViewConfig adConfig) {
        this.activity = activity;
        this.skipButton = skipButton;
        this.adConfig = adConfig;
    }

    @Override
    public final void run() {
        Button skipBtn = this.skipButton;
        // It runs from View.post, so the button already has layout params from its parent.
        // Reapplying them with setLayoutParams is what makes the new size take effect.
        ViewGroup.LayoutParams layoutParams = skipBtn.getLayoutParams();
        layoutParams.width = basemvp.DisplayUtils.dpToPx(this.activity, this.adConfig.skipButtonSize);
        layoutParams.height = basemvp.DisplayUtils.dpToPx(this.activity, this.adConfig.skipButtonSize);
        skipBtn.setLayoutParams(layoutParams);
    }
}
