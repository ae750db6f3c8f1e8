package app.ui.dialog;

import android.view.View;

import ralvidor.connect.freevpn.key.ui.dialog.UpdateDialog;

/**
 * The update dialog's close image: closes the dialog (it is hidden for a forced update).
 */
public final class UpdateCloseListener implements View.OnClickListener {
    public final UpdateDialog dialog;

    public UpdateCloseListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
