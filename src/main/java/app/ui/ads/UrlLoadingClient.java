/*
 * Keeps http and https links inside the WebActivity's WebView and hands any other URL scheme to
 * the system as a VIEW intent.
 */
package app.ui.ads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;

import ralvidor.connect.freevpn.key.ui.activity.WebActivity;

public final class UrlLoadingClient extends WebViewClient {
    public final WebActivity activity;

    public UrlLoadingClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String url) {
        Objects.requireNonNull(this.activity);
        try {
            // Non-http schemes are handed to other apps
            if (!url.startsWith("http")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                this.activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        // The WebView loads http links only through this explicit call.
        wv.loadUrl(url);
        return true;
    }
}
