package app.crop;

import java.util.concurrent.Callable;

import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

/**
 * Puts the shown bitmap, turned a further 90 degrees, in sourceBitmap, which swaps its width and
 * height.
 */
public final class RotateCropTask implements Callable<Boolean> {
    public final ImageCropActivity.RotateClickListener activityRef;

    public RotateCropTask(ImageCropActivity.RotateClickListener listener) {
        this.activityRef = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Boolean call() {
        // Grayscale is toggled only when it is on, before the rotation.
        if (this.activityRef.activity.mIsCurrentGray) {
            ImageCropActivity.toggleGrayscale(this.activityRef.activity);
        }
        ImageCropActivity imageCropActivity = this.activityRef.activity;
        imageCropActivity.sourceBitmap = imageCropActivity.rotateBitmap(imageCropActivity.bitmap, 90.0f);
        return false;
    }
}
