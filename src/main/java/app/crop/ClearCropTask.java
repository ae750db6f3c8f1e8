/*
 * Toggles the activity's grayscale state through ImageCropActivity.toggleGrayscale and always
 * returns false, a value the Boolean consumers in this package ignore.
 */
package app.crop;

import java.util.concurrent.Callable;

import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

public final class ClearCropTask implements Callable<Boolean> {
    public final ImageCropActivity.GrayscaleClickListener activityRef;

    public ClearCropTask(ImageCropActivity.GrayscaleClickListener listener) {
        this.activityRef = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Boolean call() {
        ImageCropActivity.toggleGrayscale(this.activityRef.activity);
        return false;
    }
}
