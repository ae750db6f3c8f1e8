/*
 * Adapts a Facebook Audience Network AdView to BannerAd. adListener turns the SDK's load, click,
 * logged-impression and error callbacks into Ad2's listeners, and a missing error message becomes
 * "onError". attachTo moves the held view into the caller's container.
 */
package ad.model;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ad.config.AdConfig2;
import ad.data.AdPosition;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FacebookBannerAd extends BannerAd {

    /**
     * Assigned from outside; attachTo does nothing while it is null.
     */
    public AdView bannerView;

    public FacebookBannerAd(
        AdPosition adPosition,
        AdConfig2 config
    ) {
        super(adPosition, config);
    }

    @Override
    public void attachTo(ViewGroup adContainer) {
        if (bannerView != null) {
            View view = bannerView;
            // The view is detached from its previous parent first, because adding a view that
            // already has a parent throws. This empties that entire parent.
            ViewParent parent = view.getParent();
            ViewGroup vg = null;
            if (parent instanceof ViewGroup) {
                vg = (ViewGroup) parent;
            }
            if (vg != null) {
                vg.removeAllViews();
            }
            adContainer.addView(view);
        }
    }

    public final AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded(Ad ad) {
            Function1<? super Ad2, Unit> adLoadedListener = FacebookBannerAd.this.adLoadedListener;
            if (adLoadedListener != null) {
                adLoadedListener.invoke(FacebookBannerAd.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Function0<Unit> clickCallback = getClickCallback();
            if (clickCallback != null) {
                clickCallback.invoke();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // This SDK's logged-impression event is what counts the impression for banners.
            Function0<Unit> impressionCallback = getImpressionCallback();
            if (impressionCallback != null) {
                impressionCallback.invoke();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Function1<? super String, Unit> failedToLoadListener = FacebookBannerAd.this.failedToLoadListener;
            if (failedToLoadListener != null) {
                String errorMessage = adError == null ? null : adError.getErrorMessage();
                // The listener never receives null: a null error or a null message becomes
                // "onError".
                failedToLoadListener.invoke(errorMessage == null ? "onError" : errorMessage);
            }
        }
    };

}
