/*
 * Tries up to four times to detect a document in a mutable copy of bitmap, turning the copy by a
 * further i*90 degrees after each miss. The first hit stores a copy of that orientation in bitmap;
 * with no hit, bitmap is unchanged. It returns false either way.
 */
package app.crop.view;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

public final class DetectRotationTask implements Callable<Boolean> {
    public final CropActivityBase activityRef;

    public DetectRotationTask(CropActivityBase cropActivityBase) {
        this.activityRef = cropActivityBase;
    }

    @Override // java.util.concurrent.Callable
    public final Boolean call() {
        Bitmap bitmap = this.activityRef.bitmap;
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        int i = 0;
        while (i < 4) {
            i++;
            if (this.activityRef.detector.detectDocument(copy) != null) {
                this.activityRef.bitmap = copy.copy(this.activityRef.bitmap.getConfig(), true);
                return false;
            }
            copy = this.activityRef.rotateBitmap(copy, (float) (i * 90));
        }
        return false;
    }
}
