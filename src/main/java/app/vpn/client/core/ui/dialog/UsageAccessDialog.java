package app.vpn.client.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.ui.view.dialog.UsagePermissionListener;
import ralvidor.connect.freevpn.key.R;

/**
 * Asks for usage access before the app lock is set up: OK hands on to the listener (set after
 * show(), read at the tap), Cancel just closes.
 */
public final class UsageAccessDialog {
    public final Activity activity;
    public UsagePermissionListener listener;

    public UsageAccessDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Usage access")
                .setMessage("App lock needs usage access to see which app is opened. Allow it on the next screen.")
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.openUsageSettings();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
