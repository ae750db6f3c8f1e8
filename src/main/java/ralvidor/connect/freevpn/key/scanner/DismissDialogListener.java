/*
 * Stateless dialog button listener that only dismisses the dialog; PdfScannerActivity uses the
 * shared INSTANCE for its Cancel button.
 */
package ralvidor.connect.freevpn.key.scanner;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
