/*
 * Handles the outcome of the welcome screen's ad load: it shows the ad, caches it, or moves past
 * the welcome screen. On a load, the wait time is reported; after an 800 ms progress run, a
 * full-screen ad is shown or a native ad is bound into one of two stub-inflated slots. On a
 * failure, a 1000 ms progress runs and then the screen navigates on. The activity flags
 * hasNavigated, isLeaving, isAdHandled, isAdTimeout and isLoadSuccess, and the static isAdShown,
 * are read and written both here and in WelcomeActivity.
 */
package app.ui.ads;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Random;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import app.ads.AdUtilsKt;
import app.ads.AdCacheManager;
import ad.config.AdViewConfig;
import app.ads.core.AdLoadListener;
import ad.data.AdPosition;
import ad.model.Ad2;
import ad.model.FullScreenAd;
import ad.model.NativeAd2;
import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ad.base.AdFrameLayout;
import ralvidor.connect.freevpn.key.ui.activity.WelcomeActivity;

public final class WelcomeAdListener extends AdLoadListener {
    public final WelcomeActivity activity;

    public WelcomeAdListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Closing navigates on only if no native ad was put on screen, because only the native
        // path sets the static isAdShown.
        this.activity.isAdTimeout = false;
        if (!WelcomeActivity.isAdShown) {
            WelcomeActivity.navigateNext(this.activity);
        }
    }

    @Override
    public void onAdLoaded(final Ad2 ad) {
        // The wait is the seconds since WelcomeActivity.startTime, reported as a successful load.
        AdUtilsKt.reportLoadWaitTime(true, AdUtilsKt.currentTimeSeconds() - WelcomeActivity.startTime);
        // If the user has already moved on, or an earlier ad was already taken, this ad is stored
        // in the cache under LOADING_AD and the activity closes.
        if (this.activity.hasNavigated || this.activity.isLeaving || this.activity.isAdHandled) {
            AdCacheManager.cacheAd(ad, AdPosition.LOADING_AD);
            this.activity.finish();
            return;
        }
        // The flag is set before the delay, so a second onAdLoaded that arrives during the 800 ms
        // run is cached instead of shown.
        this.activity.isAdHandled = true;
        this.activity.startProgress(800L, false, () -> {
            // The user can leave while the progress runs, so the same check is repeated after the
            // delay.
            if (WelcomeAdListener.this.activity.hasNavigated || WelcomeAdListener.this.activity.isLeaving) {
                AdCacheManager.cacheAd(ad, AdPosition.LOADING_AD);
                WelcomeAdListener.this.activity.finish();
            } else {
                if (ad instanceof FullScreenAd) {
                    // A full-screen ad that is no longer ready is skipped and the screen navigates
                    // on; the progress is hidden either way.
                    if (((FullScreenAd) ad).isLoaded()) {
                        ((FullScreenAd) ad).show(WelcomeAdListener.this.activity);
                        WelcomeAdListener.this.activity.isAdTimeout = true;
                        WelcomeAdListener.this.activity.isLoadSuccess = true;
                    } else {
                        WelcomeActivity.navigateNext(WelcomeAdListener.this.activity);
                    }
                    WelcomeAdListener.this.activity.hideProgress();
                } else if (ad instanceof NativeAd2) {
                    AdViewConfig viewConfig = ((NativeAd2) ad).getViewConfig();
                    // Without a view config the ad shows with AdActivity's defaults.
                    viewConfig = viewConfig != null ? viewConfig : new AdViewConfig(1.0f, 5, 32, false, true, true, true, true, true);
                    if (viewConfig != null) {
                        boolean showOnTop;
                        AdFrameLayout adView;
                        WelcomeAdListener.this.activity.hideProgress();
                        WelcomeAdListener.this.activity.isLoadSuccess = true;
                        WelcomeAdListener.this.activity.isAdTimeout = true;
                        WelcomeActivity.isAdShown = true;
                        // A ViewStub can be inflated only once, so each slot is inflated the first
                        // time and the stored view is reused after that.
                        if (WelcomeAdListener.this.activity.adContainer == null) {
                            ViewStub viewStub = (ViewStub) WelcomeAdListener.this.activity.findViewById(R.id.welcome_page_top_ad);
                            WelcomeAdListener.this.activity.adContainer = viewStub.inflate();
                        }
                        if (WelcomeAdListener.this.activity.logoView == null) {
                            ViewStub viewStub = (ViewStub) WelcomeAdListener.this.activity.findViewById(R.id.welcome_page_middle_ad);
                            WelcomeAdListener.this.activity.logoView = viewStub.inflate();
                        }
                        // Both slots are hidden first, so only the chosen slot ends up visible.
                        View slot = WelcomeAdListener.this.activity.adContainer;
                        if (slot != null) {
                            slot.setVisibility(View.GONE);
                        }
                        slot = WelcomeAdListener.this.activity.logoView;
                        if (slot != null) {
                            slot.setVisibility(View.GONE);
                        }
                        // Top slot with the configured probability, otherwise the middle slot
                        int selector = new Random().nextInt(101);
                        if (selector < viewConfig.topAdRatio * 100) {
                            showOnTop = true;
                        } else {
                            showOnTop = false;
                        }
                        if (showOnTop) {
                            slot = WelcomeAdListener.this.activity.adContainer;
                        } else {
                            slot = WelcomeAdListener.this.activity.logoView;
                        }
                        if (slot != null) {
                            slot.setVisibility(View.VISIBLE);
                        }
                        adView = (AdFrameLayout) slot.findViewById(R.id.ad_view);
                        adView.setBackgroundResource(R.drawable.bg_ad_blue);
                        adView.setAd((NativeAd2) ad);
                        // The bind calls return the views that are later registered for clicks;
                        // the ad-choice layer is shown but never registered.
                        View iconView = adView.bindIconView(R.id.ad_icon);
                        View titleView = adView.bindTitleView(R.id.ad_title);
                        View descView = adView.bindDescView(R.id.ad_desc);
                        View mediaView = adView.bindMediaView(R.id.ad_img, R.id.ad_media);
                        View actionView = adView.bindActionView(R.id.ad_action);
                        adView.showAdLayer(R.id.ad_choice);
                        // Only the parts the config marks clickable are registered, in the order
                        // action, icon, title, description, media.
                        ArrayList<View> clickViews = new ArrayList<>();
                        if (viewConfig.actionClickable) {
                            clickViews.add(actionView);
                        }
                        if (viewConfig.iconClickable) {
                            clickViews.add(iconView);
                        }
                        if (viewConfig.titleClickable) {
                            clickViews.add(titleView);
                        }
                        if (viewConfig.descClickable) {
                            clickViews.add(descView);
                        }
                        if (viewConfig.mediaClickable) {
                            clickViews.add(mediaView);
                        }
                        adView.setClickableViews(clickViews);
                        Button skipButton = (Button) adView.findViewById(R.id.btn_skip);
                        // The resize is posted so it runs after the button has been laid out. The
                        // countdown coroutine runs on the main dispatcher in GlobalScope, which is
                        // not bound to the activity's lifecycle.
                        skipButton.post(new SkipButtonResizer(WelcomeAdListener.this.activity, skipButton, viewConfig));
                        BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT,
                                new SkipButtonCountdown(WelcomeAdListener.this.activity, viewConfig, skipButton, null));
                    }
                }
                // The result is reported after either ad branch, including when a full-screen ad
                // was not ready.
                WelcomeAdListener.this.activity.reportAdResult();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onAdFailed(String error, int errorCode) {
        // Error code 1001 skips the failure report and leaves failReason unset, but the navigation
        // below still runs.
        if (errorCode != 1001) {
            AdUtilsKt.reportLoadWaitTime(false, AdUtilsKt.currentTimeSeconds() - WelcomeActivity.startTime);
            this.activity.failReason = "no_fill";
            this.activity.reportAdResult();
        }
        // If the user has already left, the activity just finishes; otherwise a one-second
        // progress runs before moving to the next screen.
        if (this.activity.hasNavigated || this.activity.isLeaving) {
            this.activity.finish();
        } else {
            this.activity.startProgress(1000L, false, () -> {
                WelcomeActivity.navigateNext(WelcomeAdListener.this.activity);
                return Unit.INSTANCE;
            });
        }
    }
}
