package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for com.facebook.ads.AudienceNetworkActivity (Audience Network): the screen an
 * InterstitialAd shows on. On create it shows the ad (its placement id) and reports
 * onInterstitialDisplayed, then onLoggingImpression. A click on the ad, i.e. performClick() on
 * the content view (findViewById(android.R.id.content) child 0), reports onAdClicked. Leaving
 * the screen (back press or finish()) reports onInterstitialDismissed when it is destroyed.
 */
public class AudienceNetworkActivity extends Activity {
    private String key;
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(InterstitialAd.EXTRA_AD_KEY);
        ad = key == null ? null : InterstitialAd.SHOWN.get(key);
        if (ad == null || ad.listener == null) {
            finish();
            return;
        }
        TextView view = new TextView(this);
        view.setText("Ad: " + ad.getPlacementId());
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> ad.listener.onAdClicked(ad));
        setContentView(view);
        ad.listener.onInterstitialDisplayed(ad);
        ad.listener.onLoggingImpression(ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && ad.listener != null && isFinishing()) {
            InterstitialAd.SHOWN.remove(key);
            ad.listener.onInterstitialDismissed(ad);
        }
    }
}
