/*
 * Shows a loaded native ad on the speed test screen. If the activity has marked the ad as skipped,
 * the ad is cached for SPEED_AD and nothing is shown. Otherwise a native ad hides the loading
 * animation and is bound into a view that is inflated once from a ViewStub and kept in the
 * activity's animationView. Its icon, title, description, media, action and choice layer are
 * bound, and its clickable parts come from the ad's view config.
 */
package app.ui.ads;

import android.view.View;
import android.view.ViewStub;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdCacheManager;
import ad.config.AdViewConfig;
import app.ads.core.AdLoadListener;
import ad.data.AdPosition;
import ad.model.Ad2;
import ad.model.NativeAd2;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ad.base.AdFrameLayout;
import ralvidor.connect.freevpn.key.ui.activity.SpeedTestActivity;

public final class SpeedTestAdListener extends AdLoadListener {
    public final SpeedTestActivity activity;

    public SpeedTestAdListener(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad2 ad) {
        SpeedTestActivity speedTestActivity = this.activity;
        if (speedTestActivity.isAdSkipped) {
            AdCacheManager.cacheAd(ad, AdPosition.SPEED_AD);
            return;
        }
        if (ad instanceof NativeAd2) {
            NativeAd2 nativeAd = (NativeAd2) ad;
            LottieAnimationView lottie_view = (LottieAnimationView) speedTestActivity._$_findCachedViewById(R.id.lottie_view);
            // Hides the loading animation.
            lottie_view.setVisibility(View.GONE);
            // Inflating only while animationView is null means a later ad reuses the stored view
            // instead of inflating the stub a second time, which would throw.
            if (speedTestActivity.animationView == null) {
                ViewStub viewStub = (ViewStub) speedTestActivity.findViewById(R.id.result_native_ad);
                speedTestActivity.animationView = viewStub.inflate();
            }
            View view = speedTestActivity.animationView;
            if (view != null) {
                AdFrameLayout layoutByAd = (AdFrameLayout) view.findViewById(R.id.ad_view);
                // If the inflated layout has no ad_view, the ad is not shown and nothing else
                // happens.
                if (layoutByAd != null) {
                    layoutByAd.setAd(nativeAd);
                    View iconView = layoutByAd.bindIconView(R.id.ad_icon);
                    View titleView = layoutByAd.bindTitleView(R.id.ad_title);
                    View descView = layoutByAd.bindDescView(R.id.ad_desc);
                    View mediaView = layoutByAd.bindMediaView(R.id.ad_img, R.id.ad_media);
                    View ctaView = layoutByAd.bindActionView(R.id.ad_action);
                    layoutByAd.showAdLayer(R.id.ad_choice);
                    AdViewConfig adsConfig = nativeAd.getViewConfig();
                    // With no config, bindAdView is used and the clickable list is skipped.
                    // Otherwise each true flag adds its view, in the order action, icon, title,
                    // description, media.
                    if (adsConfig == null) {
                        layoutByAd.bindAdView();
                        return;
                    }
                    List<View> viewList = new ArrayList<>();
                    if (adsConfig.actionClickable) {
                        viewList.add(ctaView);
                    }
                    if (adsConfig.iconClickable) {
                        viewList.add(iconView);
                    }
                    if (adsConfig.titleClickable) {
                        viewList.add(titleView);
                    }
                    if (adsConfig.descClickable) {
                        viewList.add(descView);
                    }
                    if (adsConfig.mediaClickable) {
                        viewList.add(mediaView);
                    }
                    layoutByAd.setClickableViews(viewList);
                }
            }
        }
    }
}
