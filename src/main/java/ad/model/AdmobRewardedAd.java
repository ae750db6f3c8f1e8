/*
 * Adapts an AdMob AppOpenAd to FullScreenAd. No load callback lives here: rewardedAd is assigned
 * from outside, and this class never invokes adLoadedListener or failedToLoadListener. show
 * attaches listener before presenting. listener then maps the shown, clicked, dismissed and
 * failed-to-show events onto the impression, click and close listeners.
 */
package ad.model;

import android.app.Activity;

import ad.config.AdConfig2;
import ad.data.AdPosition;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdmobRewardedAd extends FullScreenAd {

    /**
     * Holds an AppOpenAd; null until assigned from outside, and isLoaded is true only when it is
     * set.
     */
    public AppOpenAd rewardedAd;

    public AdmobRewardedAd(
            AdPosition adPosition, AdConfig2 config
    ) {
        super(adPosition, config);
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null;
    }

    @Override
    public void show(Activity activity) {
        if (rewardedAd != null) {
            // The content callback is attached right before showing, so every event from this
            // presentation reaches listener.
            rewardedAd.setFullScreenContentCallback(listener);
        }
        if (rewardedAd != null) {
            rewardedAd.show(activity);
        }
    }

    public final FullScreenContentCallback listener = new FullScreenContentCallback() {

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // A failed show and a dismissal both end in adClosedListener, so a caller waiting for the
            // close is released either way.
            Function0<Unit> adClosedListener = AdmobRewardedAd.this.adClosedListener;
            if (adClosedListener != null) {
                adClosedListener.invoke();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // The impression is counted when the content appears, whether or not a listener is
            // set.
            Function0<Unit> impressionListener = getImpressionCallback();
            if (impressionListener != null) {
                impressionListener.invoke();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Function0<Unit> adClosedListener = AdmobRewardedAd.this.adClosedListener;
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

}
