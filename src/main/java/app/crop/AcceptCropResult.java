/*
 * Finishes the crop screen after a crop attempt. It hides the progress indicator and, only when
 * sourceBitmap holds a result, publishes it through BitmapStore, sets RESULT_OK and finishes. The
 * Boolean it receives is ignored.
 */
package app.crop;

import android.app.Activity;
import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import app.crop.result.BitmapStore;
import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

public final class AcceptCropResult implements Consumer<Boolean> {
    public final ImageCropActivity.CropClickListener activityRef;

    public AcceptCropResult(ImageCropActivity.CropClickListener listener) {
        this.activityRef = listener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        this.activityRef.activity.hideProgress();
        ImageCropActivity imageCropActivity = this.activityRef.activity;
        Bitmap bitmap = imageCropActivity.sourceBitmap;
        if (bitmap != null) {
            // A static field, so the caller reads the cropped image from here; no result Intent is
            // attached.
            BitmapStore.selectedImageBitmap = bitmap;
            imageCropActivity.setResult(Activity.RESULT_OK);
            this.activityRef.activity.finish();
        }
    }
}
