/*
 * Closes the crop screen on click without setting a result, so the caller gets RESULT_CANCELED
 * unless a result was set earlier.
 */
package app.crop;

import android.view.View;

import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

public final class CancelClickListener implements View.OnClickListener {
    public final ImageCropActivity activity;

    public CancelClickListener(ImageCropActivity imageCropActivity) {
        this.activity = imageCropActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
