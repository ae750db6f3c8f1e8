package app.ui.dialog;

import android.view.View;

import app.misc.StoreLauncher;

import ralvidor.connect.freevpn.key.ui.dialog.UpdateDialog;

/**
 * The update dialog's update button: opens the app's store page. The dialog closes, except for a
 * forced update (way 3), which keeps it on screen.
 */
public final class UpdateConfirmListener implements View.OnClickListener {
    public final UpdateDialog dialog;

    public UpdateConfirmListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StoreLauncher.launch(view.getContext().getPackageName());
        Integer way = dialog.versionInfo.getWay();
        if (way == null || way != 3) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
