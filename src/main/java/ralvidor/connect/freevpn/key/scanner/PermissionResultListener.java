/*
 * A single Kotlin function object serves all three outcomes of PdfScannerActivity's permission
 * request, chosen by kind: 0 (accepted) loads the saved images, 1 (denied) asks again through
 * checkAndRequestPermissions, and 2 (denied forever) toasts the pdf_permission_needed string and
 * finishes the activity.
 */
package ralvidor.connect.freevpn.key.scanner;

import android.widget.Toast;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.base.App;

public final class PermissionResultListener extends Lambda implements Function1 {
    public PermissionResultListener(final int kind, final Object owner) {
        // Arity 1: invoke receives the permission list, checks it for null in each branch without
        // otherwise using it, and returns Unit.
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object permissions) {
        int kind = this.kind;

        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    throw null;
                }

                Intrinsics.checkNotNullParameter((List) permissions, "it");
                Toast.makeText(App.getContext(), ((PdfScannerActivity) owner).getString(R.string.pdf_permission_needed), Toast.LENGTH_LONG).show();
                ((PdfScannerActivity) owner).finish();

            } else {
                Intrinsics.checkNotNullParameter((List) permissions, "it");

                ((PdfScannerActivity) owner).checkAndRequestPermissions();
            }
        } else {
            Intrinsics.checkNotNullParameter((List) permissions, "it");

            ((PdfScannerActivity) owner).loadImages();
        }

        return Unit.INSTANCE;
    }

    public final int kind;
    public final Object owner;
}
