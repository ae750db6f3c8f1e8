package app.ui.dialog;

import android.view.View;

import ralvidor.connect.freevpn.key.ui.dialog.RemindDialog;

/**
 * The remind dialog's button: closes the dialog.
 */
public final class RemindClickListener implements View.OnClickListener {
    public final RemindDialog dialog;

    public RemindClickListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
