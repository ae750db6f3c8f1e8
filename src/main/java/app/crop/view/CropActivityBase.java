/*
 * Shared base for the crop screens; subclasses supply the source image, views and progress
 * handling. startCrop loads the working image into bitmap and runs DetectRotationTask on an io
 * thread, which turns the image until the detector finds a document. DetectCornersConsumer then
 * runs on the main thread, fits the image to the container and places the polygon corners. bitmap
 * is written by the background task and read afterwards on the main thread. disposables ties that
 * work to the activity's stop and destroy.
 */
package app.crop.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.schedulers.Schedulers;

import common.framework.mvp.base.activity.BaseActivity;
import app.crop.detect.DocumentScanner;
import ralvidor.connect.freevpn.key.scanner.libraries.PolygonView;

import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

public abstract class CropActivityBase extends BaseActivity {
    public Bitmap bitmap;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Used by both the rotation search and the corner detection.
     */
    public final DocumentScanner detector = new DocumentScanner();

    public abstract Bitmap getSourceBitmap();

    public abstract void setupViews();

    public abstract FrameLayout getCropContainer();

    public abstract ImageView getImageView();

    public abstract PolygonView getPolygonView();

    public abstract void hideProgress();

    /**
     * For 90 or 270 degrees, width and height swap, e.g. an 800x600 bitmap comes back as 600x800.
     */
    public Bitmap rotateBitmap(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public final Map<Integer, PointF> detectPoints(Bitmap image) {
        MatOfPoint2f detectDocument = this.detector.detectDocument(image);
        // A null detection becomes an empty point list instead of a null dereference.
        List<Point> corners = Arrays.asList((detectDocument == null ? new MatOfPoint2f() : detectDocument).toArray());
        ArrayList<PointF> cornerPoints = new ArrayList<>();
        for (int i = 0; i < corners.size(); i++) {
            cornerPoints.add(new PointF((float) corners.get(i).x, (float) corners.get(i).y));
        }
        Map<Integer, PointF> points = getPolygonView().getOrderedPoints(cornerPoints);
        if (!getPolygonView().isValidShape(points)) {
            // Fall back to the full image bounds
            points = new HashMap<>();
            // Keys run 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; for a 1000x500
            // image that is (0,0), (1000,0), (0,500), (1000,500).
            points.put(0, new PointF(0.0f, 0.0f));
            points.put(1, new PointF((float) image.getWidth(), 0.0f));
            points.put(2, new PointF(0.0f, (float) image.getHeight()));
            points.put(3, new PointF((float) image.getWidth(), (float) image.getHeight()));
        }
        return points;
    }

    public Bitmap fitBitmap(Bitmap source, int width, int height) {
        Matrix matrix = new Matrix();
        // CENTER uses the smaller scale so the whole image fits. For example, 2000x1000 into
        // 1000x1000 gives scale 0.5 and a 1000x500 result, and createBitmap keeps only the scale,
        // not the centring offset.
        matrix.setRectToRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), new RectF(0.0f, 0.0f, (float) width, (float) height), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void startCrop() {
        // Reloads from the working image (getSourceBitmap) each time, so the tries start over.
        this.bitmap = getSourceBitmap();
        setupViews();
        // The rotation task runs on an io thread and then the corner consumer on the main thread.
        // Adding the subscription lets onStop and onDestroy cancel it.
        this.disposables.add(new ObservableFromCallable<>(new DetectRotationTask(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetectCornersConsumer(this)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending work while the container stays usable
        this.disposables.clear();
    }
}
