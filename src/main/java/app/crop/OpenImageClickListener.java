/*
 * Opens the image a thumbnail shows in an external viewer. The Uri comes from the clicked view's
 * tag, which UriImageAdapter sets, and is sent as a VIEW intent with image/jpeg type and read
 * permission.
 */
package app.crop;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ralvidor.connect.freevpn.key.base.App;

public final class OpenImageClickListener implements View.OnClickListener {
    public final UriImageAdapter adapter;

    public OpenImageClickListener(UriImageAdapter uriImageAdapter) {
        this.adapter = uriImageAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is needed when the adapter's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Object tag = view.getTag();
        // A tag that is not a Uri becomes null, so the intent carries no data instead of failing
        // the cast.
        if (!(tag instanceof Uri)) {
            tag = null;
        }
        intent.setDataAndType((Uri) tag, "image/jpeg");
        try {
            // isAdSuppressed is set only when startActivity returns normally. A failure, such as
            // no app handling the intent, is swallowed and leaves the flag as it was.
            this.adapter.context.startActivity(intent);
            App.getInstance().isAdSuppressed = true;
        } catch (Exception unused) {
        }
    }
}
