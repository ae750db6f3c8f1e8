/*
 * Adapts an AdMob AdView to BannerAd. adListener translates the SDK's banner callbacks into Ad2's
 * listeners. An opened ad counts as a click, and a failed load becomes a non-null message.
 * attachTo moves whatever view bannerView holds into the container the caller supplies.
 */
package ad.model;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ad.config.AdConfig2;
import ad.data.AdPosition;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdmobBannerAd extends BannerAd {

    /**
     * Stays null until code outside this class assigns it; attachTo does nothing while it is null.
     */
    public AdView bannerView;

    public AdmobBannerAd(
        AdPosition adPosition,
        AdConfig2 config
    ) {
        super(adPosition, config);
    }

    @Override
    public void attachTo(ViewGroup adContainer) {
        if (bannerView != null) {
            View view = bannerView;
            // A View can have only one parent, and adding one that already has a parent throws, so
            // the banner is detached first. removeAllViews empties the whole old parent, not just
            // the banner.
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

    /**
     * Only takes effect once it is registered on the AdView by whoever creates the view.
     */
    public final AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            Function1<? super Ad2, Unit> adLoadedListener = AdmobBannerAd.this.adLoadedListener;
            if (adLoadedListener != null) {
               adLoadedListener.invoke(AdmobBannerAd.this);
            }
        }

        @Override
        public void onAdOpened() {
            // AdMob's open event is treated as the click. getClickCallback records the click
            // before the listener, if any, runs.
            Function0<Unit> clickListener = getClickCallback();
            if (clickListener != null) {
                clickListener.invoke();
            }
        }

        @Override
        public void onAdImpression() {
            // The impression is recorded even when no impression listener is set.
            Function0<Unit> impressionCallback = getImpressionCallback();
            if (impressionCallback != null) {
                impressionCallback.invoke();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Function1<? super String, Unit> failedToLoadListener = AdmobBannerAd.this.failedToLoadListener;
            if (failedToLoadListener != null) {
                // Falls back to "onAdFailedToLoad" when the error or its message is null, so
                // the listener never receives null.
                String message = "onAdFailedToLoad";
                if (loadAdError != null && loadAdError.getMessage() != null) {
                    message = loadAdError.getMessage();
                }
                failedToLoadListener.invoke(message);
            }
        }

        @Override
        public void onAdClosed() {
            Function0<Unit> adClosedListener = AdmobBannerAd.this.adClosedListener;
            if (adClosedListener != null) {
                adClosedListener.invoke();
            }
        }
    };
}
