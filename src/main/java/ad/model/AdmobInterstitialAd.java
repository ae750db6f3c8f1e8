/*
 * Adapts an AdMob InterstitialAd to FullScreenAd. loadListener receives the load result: on
 * success it keeps the ad and notifies adLoadedListener, and on failure it passes the error as
 * text. show attaches fullScreenListener before presenting. That listener maps the shown, clicked,
 * dismissed and failed-to-show events onto the impression, click and close listeners.
 */
package ad.model;

import android.app.Activity;

import ad.config.AdConfig2;
import ad.data.AdPosition;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdmobInterstitialAd extends FullScreenAd {

    /**
     * Stays null until loadListener stores a loaded ad, and isLoaded reflects exactly that.
     */
    public InterstitialAd interstitialAd;

    public AdmobInterstitialAd(
            AdPosition adPosition, AdConfig2 config
    ) {
        super(adPosition, config);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void show(Activity activity) {
        // The content callback is attached just before showing, so the shown ad's events reach
        // fullScreenListener; both steps are skipped when nothing is loaded.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(fullScreenListener);
        }
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    public final FullScreenContentCallback fullScreenListener = new FullScreenContentCallback() {

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // A failed show and a dismissal both end in adClosedListener, so a caller waiting for the
            // close is released either way.
            Function0<Unit> adClosedListener = AdmobInterstitialAd.this.adClosedListener;
            if (adClosedListener != null) {
                adClosedListener.invoke();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // The impression is counted when the SDK reports the full-screen content as shown.
            Function0<Unit> impressionCallback = getImpressionCallback();
            if (impressionCallback != null) {
                impressionCallback.invoke();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Function0<Unit> adClosedListener = AdmobInterstitialAd.this.adClosedListener;
            if (adClosedListener != null) {
                adClosedListener.invoke();
            }
        }

        @Override
        public void onAdClicked() {
            // A click on the shown ad; recorded like the other wrappers' clicks.
            Function0<Unit> clickCallback = getClickCallback();
            if (clickCallback != null) {
                clickCallback.invoke();
            }
        }

    };

    /**
     * Must be supplied to the SDK's load call made outside this class; the wrapper has no load
     * method of its own.
     */
    public final InterstitialAdLoadCallback loadListener = new InterstitialAdLoadCallback() {

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Function1<? super String, Unit> failedToLoadListener = AdmobInterstitialAd.this.failedToLoadListener;
            if (failedToLoadListener != null) {
                // String.valueOf passes the error's text form, or "null" when the error itself is
                // null.
                failedToLoadListener.invoke(String.valueOf(loadAdError));
            }
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitial) {
            // The ad is stored before adLoadedListener runs, so the listener already sees isLoaded
            // return true.
            AdmobInterstitialAd.this.interstitialAd = interstitial;
            Function1<? super Ad2, Unit> adLoadedListener = AdmobInterstitialAd.this.adLoadedListener;
            if (adLoadedListener != null) {
                adLoadedListener.invoke(AdmobInterstitialAd.this);
            }
        }
    };

}
