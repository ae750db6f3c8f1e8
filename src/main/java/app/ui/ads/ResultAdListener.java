/*
 * Places a loaded native ad into the result screen and reports the outcome. When the activity
 * marks the ad as skipped, the ad is cached for RESULT_AD instead. Otherwise a native ad is
 * inflated from a ViewStub, its parts are bound, and its clickable views are chosen from the ad's
 * view config. A failed load hides the placeholder image and reports timeout or no_fill.
 */
package app.ui.ads;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdUtilsKt;
import app.ads.AdCacheManager;
import ad.config.AdViewConfig;
import app.ads.core.AdLoadListener;
import ad.data.AdPosition;
import ad.model.Ad2;
import ad.model.NativeAd2;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ad.base.AdFrameLayout;
import ralvidor.connect.freevpn.key.ui.activity.ResultActivity;

public final class ResultAdListener extends AdLoadListener {
    public final ResultActivity activity;

    public ResultAdListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad2 ad) {
        ResultActivity activity = this.activity;
        if (activity.isAdSkipped) {
            AdCacheManager.cacheAd(ad, AdPosition.RESULT_AD);
        } else if (ad instanceof NativeAd2) {
            NativeAd2 nativeAd = (NativeAd2) ad;
            ViewStub viewStub = (ViewStub) activity.findViewById(R.id.result_native_ad);
            // ViewStub.inflate replaces the stub with its layout and works once; a second call on
            // the same stub throws.
            AdFrameLayout ad_view = (AdFrameLayout) viewStub.inflate().findViewById(R.id.ad_view);
            ad_view.setAd(nativeAd);
            View iconView = ad_view.bindIconView(R.id.ad_icon);
            View titleView = ad_view.bindTitleView(R.id.ad_title);
            View descView = ad_view.bindDescView(R.id.ad_desc);
            View mediaView = ad_view.bindMediaView(R.id.ad_img, R.id.ad_media);
            View ctaView = ad_view.bindActionView(R.id.ad_action);
            ad_view.showAdLayer(R.id.ad_choice);
            AdViewConfig adsConfig = nativeAd.getViewConfig();
            // Without a config, bindAdView is used instead of a clickable list. With a config,
            // only parts whose flag is set respond; for example, actionClickable alone makes just
            // the call-to-action clickable.
            if (adsConfig == null) {
                ad_view.bindAdView();
            } else {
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
                ad_view.setClickableViews(viewList);
            }
            AdUtilsKt.reportResultAdChance(true, "");
        }
    }

    @Override
    public void onAdFailed(String error, int errorCode) {
        // Hides the placeholder template.
        ImageView img_ad_template = (ImageView) activity.findCachedView(R.id.img_ad_template);
        img_ad_template.setVisibility(View.GONE);
        // A request still in progress when the failure arrives is reported as timeout, otherwise
        // as no_fill.
        boolean isLoading = AdCacheManager.isRequesting(AdPosition.RESULT_AD);
        AdUtilsKt.reportResultAdChance(false, isLoading ? "timeout" : "no_fill");
    }
}
