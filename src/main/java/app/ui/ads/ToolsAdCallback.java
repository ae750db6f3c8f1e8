/*
 * Runs the tools screen's follow-up callback after a full-screen ad attempt. A loaded full-screen
 * ad is shown on the activity, and the callback waits for onAdClosed, which skips it when the app
 * has no foreground activity. Any other loaded ad, or a failure, runs the callback at once.
 */
package app.ui.ads;

import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.ui.activity.ToolsActivity;

import app.ads.core.AdLoadListener;
import ad.model.Ad2;
import ad.model.FullScreenAd;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolsAdCallback extends AdLoadListener {
    public final Function0<Unit> callback;
    public final ToolsActivity activity;

    public ToolsAdCallback(ToolsActivity activity, Function0<Unit> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAdClosed() {
        if (!App.getInstance().hasForegroundActivity()) {
            return;
        }
        callback.invoke();
    }

    @Override
    public void onAdFailed(String error, int errorCode) {
        callback.invoke();
    }

    @Override
    public void onAdLoaded(Ad2 ad) {
        if (ad instanceof FullScreenAd) {
            FullScreenAd fullAd = (FullScreenAd) ad;
            if (fullAd.isLoaded()) {
                fullAd.show(activity);
                return;
            }
        }
        callback.invoke();
    }
}
