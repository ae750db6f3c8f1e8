package ralvidor.connect.freevpn.key.scanner;

import android.widget.Toast;

import java.util.List;

import v.o;
import v.w.b.l;
import v.w.c.j;
import v.w.c.k;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;

/**
 * A one-argument callback whose kind picks the action. Kind 0 loads images, kind 1 checks
 * permissions again, and kind 2 shows a toast and closes the screen.
 */
public final class PermissionResultListener extends k implements l {
    /**
     * owner must be a PdfScannerActivity; it is cast to that when the callback runs.
     */
    public PermissionResultListener(final int kind, final Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object m(Object obj) {
        int kind = this.kind;

        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    // Any other kind throws NullPointerException.
                    throw null;
                }

                List<String> p1 = (List<String>) obj;
                j.e(p1, "it");
                Toast.makeText(App.getContext(), ((PdfScannerActivity) owner).getString(R.string.pdf_permission_needed), Toast.LENGTH_LONG).show();
                ((PdfScannerActivity) owner).finish();

            } else {
                j.e((List) obj, "it");

                ((PdfScannerActivity) owner).checkAndRequestPermissions();
            }
        } else {
            j.e((List) obj, "it");

            ((PdfScannerActivity) owner).loadImages();
        }

        return o.a;
    }

    public final int kind;
    public final Object owner;
}
