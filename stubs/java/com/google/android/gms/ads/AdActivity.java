package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for com.google.android.gms.ads.AdActivity, the screen a full-screen ad shows in. It
 * shows the ad's unit id; a click on it reports onAdClicked, and finish() (also back, or App
 * closing ad screens left in the background) dismisses the ad: onAdDismissedFullScreenContent.
 * It finds its ad in the slot the last show filled, so it must be started by that show.
 */
public class AdActivity extends Activity {
    static FullScreenAd next;
    private FullScreenAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = next;
        next = null;
        if (ad == null) {
            super.finish();
            return;
        }
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(ad.adUnitId);
        view.setOnClickListener(v -> ad.clicked());
        setContentView(view);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (ad != null) {
            FullScreenAd closed = ad;
            ad = null;
            closed.dismissed();
        }
    }
}
