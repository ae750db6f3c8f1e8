/*
 * Opens the system Usage Access settings screen from the tools activity, using its
 * permissionRequestCode so the activity can match the returned result to this request.
 */
package app.ui.ads;

import android.content.Intent;

import app.ui.view.dialog.UsagePermissionListener;
import ralvidor.connect.freevpn.key.ui.activity.ToolsActivity;

public final class UsageAccessCallback implements UsagePermissionListener {
    public final ToolsActivity activity;

    public UsageAccessCallback(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void openUsageSettings() {
        activity.startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), activity.permissionRequestCode);
    }
}
