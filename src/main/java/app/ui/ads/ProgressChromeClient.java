/*
 * Drives a WebActivity's loading bar and title text from WebView chrome callbacks, fetching both
 * views through the activity's cached view lookup on every call.
 */
package app.ui.ads;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.ui.activity.WebActivity;

public final class ProgressChromeClient extends WebChromeClient {
    public final WebActivity activity;

    public ProgressChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress below 100 is shown as reported, so 45 sets the bar to 45; the bar never rests
        // at 100, because completion sets it back to 0.
        if (newProgress != 100) {
            ProgressBar webLoadProgress = (ProgressBar) this.activity._$_findCachedViewById(R.id.web_load_progress);
            webLoadProgress.setProgress(newProgress);
            return;
        }
        // Loading finished: reset the bar
        ProgressBar webLoadProgress = (ProgressBar) this.activity._$_findCachedViewById(R.id.web_load_progress);
        webLoadProgress.setProgress(0);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Each new page title replaces the header text.
        TextView webTitle = (TextView) this.activity._$_findCachedViewById(R.id.web_title);
        webTitle.setText(title);
    }
}
