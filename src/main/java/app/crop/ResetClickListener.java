/*
 * Restores the image held in BitmapStore. The stored bitmap becomes the new sourceBitmap, the gray
 * flag is cleared and the crop restarts from it.
 */
package app.crop;

import android.graphics.Bitmap;
import android.view.View;

import app.crop.result.BitmapStore;
import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

public final class ResetClickListener implements View.OnClickListener {
    public final ImageCropActivity activity;

    public ResetClickListener(ImageCropActivity imageCropActivity) {
        this.activity = imageCropActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageCropActivity imageCropActivity = this.activity;
        // BitmapStore.selectedImageBitmap must be set before a click, or the copy below throws
        // NullPointerException.
        Bitmap stored = BitmapStore.selectedImageBitmap;
        // A mutable copy, so later edits to sourceBitmap leave BitmapStore's image as it was.
        imageCropActivity.sourceBitmap = stored.copy(stored.getConfig(), true);
        imageCropActivity.mIsCurrentGray = false;
        imageCropActivity.startCrop();
    }
}
