package app.crop;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.crop.view.CropErrorType;
import ralvidor.connect.freevpn.key.scanner.ImageCropActivity;

/**
 * Maps the polygon corners from view coordinates to source bitmap pixels and crops there, then
 * leaves the result in sourceBitmap.
 */
public final class CropFromPoints implements Callable<Boolean> {
    public final ImageCropActivity.CropClickListener activityRef;

    public CropFromPoints(ImageCropActivity.CropClickListener listener) {
        this.activityRef = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Boolean call() {
        ImageCropActivity imageCropActivity = this.activityRef.activity;
        Bitmap cropped;
        try {
            Map<Integer, PointF> points = imageCropActivity.getPolygonView().getPoints();
            // A shape the polygon does not draw blue is a crop error, as its message tells the user.
            if (!imageCropActivity.getPolygonView().isValidShape(points)) {
                throw new IllegalArgumentException("invalid shape");
            }
            // Scale the corners from the displayed image to the source bitmap
            float scaleX = (float) imageCropActivity.bitmap.getWidth() / imageCropActivity.getImageView().getWidth();
            float scaleY = (float) imageCropActivity.bitmap.getHeight() / imageCropActivity.getImageView().getHeight();
            // A missing corner key makes requireNonNull throw, which the catch turns into a crop
            // error.
            float x1 = Objects.requireNonNull(points.get(0)).x * scaleX;
            float x2 = Objects.requireNonNull(points.get(1)).x * scaleX;
            float x3 = Objects.requireNonNull(points.get(2)).x * scaleX;
            float x4 = Objects.requireNonNull(points.get(3)).x * scaleX;
            float y1 = Objects.requireNonNull(points.get(0)).y * scaleY;
            float y2 = Objects.requireNonNull(points.get(1)).y * scaleY;
            float y3 = Objects.requireNonNull(points.get(2)).y * scaleY;
            float y4 = Objects.requireNonNull(points.get(3)).y * scaleY;
            Bitmap source = imageCropActivity.bitmap;
            cropped = imageCropActivity.detector.cropToQuad(source, x1, y1, x2, y2, x3, y3, x4, y4);
        } catch (Exception e) {
            // This runs off the main thread, where no toast can be shown.
            imageCropActivity.runOnUiThread(() -> imageCropActivity.showCropError(CropErrorType.CROP_ERROR));
            cropped = null;
        }
        // On failure this sets sourceBitmap to null, which keeps AcceptCropResult from finishing.
        imageCropActivity.sourceBitmap = cropped;
        return this.activityRef.activity.sourceBitmap == null ? Boolean.FALSE : Boolean.FALSE;
    }
}
