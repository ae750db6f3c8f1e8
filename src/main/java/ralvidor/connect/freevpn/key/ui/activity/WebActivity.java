/*
 * Shows a legal document in a WebView, chosen by the "web_content" intent extra. onCreate maps
 * "terms_of_service" or "privacy_policy" to a fixed page and sets up the WebView for a zoomable
 * page. It then attaches the back button, page, progress and download handlers, each built with
 * this activity, and loads url. Any other value, or a missing extra, leaves url unchanged from its
 * initial value.
 */
package ralvidor.connect.freevpn.key.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.HashMap;

import app.ui.ads.BackClickListener;
import app.ui.ads.ProgressChromeClient;
import app.ui.ads.UrlLoadingClient;
import app.ui.ads.WebDownloadListener;

import common.framework.mvp.base.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.R;

public final class WebActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public HashMap _$_findViewCache;
    /**
     * Read only by the loadUrl call at the end of onCreate.
     */
    public String url = "";

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String webContent = getIntent().getStringExtra("web_content");
        // areEqual accepts null, so a missing extra matches neither branch.
        if (Intrinsics.areEqual(webContent, "terms_of_service")) {
            this.url = "https://legal-docs.example/term";
        } else if (Intrinsics.areEqual(webContent, "privacy_policy")) {
            this.url = "https://legal-docs.example/privacy/";
        }
        ((ImageView) _$_findCachedViewById(R.id.back_btn)).setOnClickListener(new BackClickListener(this));
        WebView webView = (WebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        webView = (WebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        // Page navigation, load progress and downloads are each handled by a helper bound to this
        // activity.
        webView.setWebViewClient(new UrlLoadingClient(this));
        webView = (WebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        webView.setWebChromeClient(new ProgressChromeClient(this));
        ((WebView) _$_findCachedViewById(R.id.webView)).setDownloadListener(new WebDownloadListener(this));
        ((WebView) _$_findCachedViewById(R.id.webView)).loadUrl(this.url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    // Caches views looked up by id.
    public View _$_findCachedViewById(int id) {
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
