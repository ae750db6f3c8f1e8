/*
 * Opens the Play Store page for an app id, targeting the store app when it is installed. A failed
 * launch is retried once with a plain URL intent, and any failure there is ignored.
 */
package app.misc;

import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.base.App;

public final class StoreLauncher {
    public static final void launch(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intent intent = new Intent("android.intent.action.VIEW");
        // This flag is needed because the start comes from the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
        boolean hasPlayStore = false;
        try {
            // This throws NameNotFoundException when the store app is absent, which leaves
            // hasPlayStore false.
            App.getContext().getPackageManager().getApplicationInfo("com.android.vending", 0);
            hasPlayStore = true;
        } catch (Exception ignored) {
        }
        if (hasPlayStore) {
            intent.setPackage("com.android.vending");
        }
        try {
            App.getContext().startActivity(intent);
        } catch (Exception launchFailed) {
            // Fall back to opening the store page without a target package
            String url = "https://play.google.com/store/apps/details?id=" + appId;
            Intrinsics.checkNotNullParameter(url, "url");
            try {
                // The retry sets no package, so any app that handles the URL can open it.
                Intent webIntent = new Intent("android.intent.action.VIEW");
                webIntent.setData(Uri.parse(url));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(webIntent);
            } catch (Exception ignoredFallback) {
            }
        }
    }
}
