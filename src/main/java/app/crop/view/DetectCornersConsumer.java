/*
 * Runs on the main thread after DetectRotationTask. It shows bitmap scaled to the crop container
 * and detects corners again on that scaled copy, so the points are in displayed pixels. It then
 * sizes and centres the polygon view to match and finally hides progress.
 */
package app.crop.view;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import io.reactivex.functions.Consumer;

import ralvidor.connect.freevpn.key.R;

public final class DetectCornersConsumer implements Consumer<Boolean> {
    public final CropActivityBase cropView;

    public DetectCornersConsumer(CropActivityBase cropActivityBase) {
        this.cropView = cropActivityBase;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        CropActivityBase cropActivityBase = this.cropView;
        Bitmap fitBitmap = cropActivityBase.fitBitmap(cropActivityBase.bitmap, cropActivityBase.getCropContainer().getWidth(), cropActivityBase.getCropContainer().getHeight());
        cropActivityBase.getImageView().setImageBitmap(fitBitmap);
        // Reads back the shown bitmap; setImageBitmap wraps it in a BitmapDrawable, so the cast
        // holds.
        Bitmap bitmap = ((BitmapDrawable) cropActivityBase.getImageView().getDrawable()).getBitmap();
        try {
            Map<Integer, PointF> detectPoints = cropActivityBase.detectPoints(bitmap);
            cropActivityBase.getPolygonView().setPoints(detectPoints);
            cropActivityBase.getPolygonView().setVisibility(View.VISIBLE);
            int padding = (int) cropActivityBase.getResources().getDimension(R.dimen.scanPadding);
            // The polygon view is the image size plus padding on each side, e.g. a 1000x500 bitmap
            // with 20px padding gives 1040x540.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth() + (padding * 2), bitmap.getHeight() + (padding * 2));
            // Centred, which lines the view up with the centred image.
            layoutParams.gravity = Gravity.CENTER;
            cropActivityBase.getPolygonView().setLayoutParams(layoutParams);
            cropActivityBase.getPolygonView().setPointColor(cropActivityBase.getResources().getColor(R.color.blue));
        } catch (Exception e) {
            // A detection or layout failure is only logged, and hideProgress below still runs.
            e.printStackTrace();
        }
        cropActivityBase.hideProgress();
    }
}
