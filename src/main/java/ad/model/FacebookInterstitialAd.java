/*
 * Adapts a Facebook Audience Network InterstitialAd to FullScreenAd. The SDK object is assigned
 * from outside, with adListener registered on it. adListener forwards load, error, display, click
 * and dismiss events to Ad2's listeners. Readiness is checked through the SDK object itself.
 */
package ad.model;

import android.app.Activity;

import ad.config.AdConfig2;
import ad.data.AdPosition;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FacebookInterstitialAd extends FullScreenAd {

    /**
     * Assigned from outside; unlike the AdMob wrapper, onAdLoaded does not store it.
     */
    public InterstitialAd interstitialAd;

    public FacebookInterstitialAd(
        AdPosition adPosition, AdConfig2 config
    ) {
        super(adPosition, config);
    }

    @Override
    public boolean isLoaded() {
        InterstitialAd interstitialAd = this.interstitialAd;
        // Ready only when an ad object exists and the SDK reports it as loaded; a created but
        // unloaded ad gives false.
        return interstitialAd != null ? interstitialAd.isAdLoaded() : false;
    }

    @Override
    public void show(Activity activity) {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            // The activity argument is unused, because this SDK's show takes no activity.
            interstitialAd.show();
        }
    }

    public final InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onAdClicked(Ad ad) {
            Function0<Unit> clickCallback = getClickCallback();
            if (clickCallback != null) {
                clickCallback.invoke();
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Function0<Unit> impressionCallback = getImpressionCallback();
            if (impressionCallback != null) {
                impressionCallback.invoke();
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Function0<Unit> adClosedListener = FacebookInterstitialAd.this.adClosedListener;
            if (adClosedListener != null) {
                adClosedListener.invoke();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Function1<? super Ad2, Unit> adLoadedListener = FacebookInterstitialAd.this.adLoadedListener;
            if (adLoadedListener != null) {
                adLoadedListener.invoke(FacebookInterstitialAd.this);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Function1<? super String, Unit> failedToLoadListener = FacebookInterstitialAd.this.failedToLoadListener;
            if (failedToLoadListener != null) {
                String errorMessage = adError == null ? null : adError.getErrorMessage();
                // A null error or message becomes an empty string, so the listener never receives
                // null.
                failedToLoadListener.invoke(errorMessage == null ? "" : errorMessage);
            }
        }

        // Left empty, so each display is counted once, through onInterstitialDisplayed only.
        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

}
