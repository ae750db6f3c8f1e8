/*
 * Shows a web speed test page in a WebView while requesting the SPEED_AD ad. onCreate preloads the
 * MAIN_BACK ad and starts the ad request with SpeedTestAdListener bound to this activity. It then
 * routes the back button through onBackPressed, sets up the WebView for a zoomable page, and
 * attaches a Chrome client that drives the load progress bar. Leaving the screen sets isAdSkipped
 * and the pending flag in MainAdLoader.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;

import app.ads.AdCacheManager;
import ad.data.AdPosition;
import app.ui.ads.MainAdLoader;
import app.ui.ads.SpeedTestAdListener;

import common.framework.mvp.base.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;

public final class SpeedTestActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public View animationView;
    /**
     * Set on back: a SPEED_AD arriving later is cached, not shown.
     */
    public boolean isAdSkipped;
    public HashMap _$_findViewCache;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onBackPressed() {
        // Set before calling super, so the flag already holds while the activity is finishing.
        this.isAdSkipped = true;
        super.onBackPressed();
        // Raises the shared flag in MainAdLoader after the back handling.
        MainAdLoader.pending.set(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AdCacheManager adCacheManager = AdCacheManager.INSTANCE;
        adCacheManager.preLoadAd(AdPosition.MAIN_BACK);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) _$_findCachedViewById(R.id.lottie_view);
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "lottie_view");
        // The Lottie view is made visible before the SPEED_AD request starts.
        lottieAnimationView.setVisibility(View.VISIBLE);
        // In the Kotlin default-argument mask, 88 is 8 + 16 + 64, so the fourth, fifth and seventh
        // arguments (false, null, false) are replaced by defaults. The context, SPEED_AD, the
        // listener and the sixth argument, true, are passed as given.
        AdCacheManager.loadAdWithDefaults$default(adCacheManager, App.getContext(), AdPosition.SPEED_AD, new SpeedTestAdListener(this), false, null, true, false, 88);
        ((ImageView) _$_findCachedViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Goes through onBackPressed so the skip flag and pending flag are set the same
                // way as with the system back key.
                SpeedTestActivity.this.onBackPressed();
            }
        });
        WebView webView = (WebView) _$_findCachedViewById(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(webView, "web_view");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "web_view.settings");
        // The page needs JavaScript. Built-in zoom enables pinch zooming while the on-screen zoom
        // buttons stay hidden.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With the wide viewport, overview mode starts the page zoomed out to fit the screen
        // width.
        settings.setLoadWithOverviewMode(true);
        webView = (WebView) _$_findCachedViewById(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(webView, "web_view");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. At 100 the bar is hidden; below that it is shown
                // with the current value.
                if (newProgress == 100) {
                    ProgressBar progressBar = (ProgressBar) SpeedTestActivity.this._$_findCachedViewById(R.id.web_load_progress);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "web_load_progress");
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                ProgressBar progressBar = (ProgressBar) SpeedTestActivity.this._$_findCachedViewById(R.id.web_load_progress);
                Intrinsics.checkNotNullExpressionValue(progressBar, "web_load_progress");
                progressBar.setVisibility(View.VISIBLE);
                progressBar = (ProgressBar) SpeedTestActivity.this._$_findCachedViewById(R.id.web_load_progress);
                Intrinsics.checkNotNullExpressionValue(progressBar, "web_load_progress");
                progressBar.setProgress(newProgress);
            }
        });
        ((WebView) _$_findCachedViewById(R.id.web_view)).loadUrl("https://www.speakeasy.net/speedtest/");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_test;
    }

    // Caches views looked up by id.
    public View _$_findCachedViewById(int id) {
        // Same lazy view cache as the other screens; each id is looked up once and then served
        // from the map.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
