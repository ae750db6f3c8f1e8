/*
 * Crop screen for the image that PdfScannerActivity places in BitmapStore.selectedImageBitmap.
 * onCreate takes that bitmap, binds the views and button listeners, and calls startCrop from
 * CropActivityBase; if no bitmap is present, it toasts and finishes instead. The crop, greyscale
 * and rotate buttons each put the screen into its busy state through setupViews, run an app.crop
 * task on an io thread, and pass the result to a consumer on the main thread. Each subscription is
 * added to the base class's disposables, and hideProgress reverses the busy state. The listener
 * subclasses hold the activity, so the tasks they are given can reach its fields.
 */
package ralvidor.connect.freevpn.key.scanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.crop.AcceptCropResult;
import app.crop.CancelClickListener;
import app.crop.ClearCropTask;
import app.crop.CropFromPoints;
import app.crop.PreviewUpdate;
import app.crop.RefreshCropAccept;
import app.crop.ResetClickListener;
import app.crop.RotateCropTask;
import app.crop.result.BitmapStore;
import app.crop.view.CropActivityBase;
import app.crop.view.CropErrorType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.schedulers.Schedulers;

import ralvidor.connect.freevpn.key.R;
import ralvidor.connect.freevpn.key.scanner.libraries.PolygonView;

public class ImageCropActivity extends CropActivityBase {
    public ImageView ivRotate;
    public FrameLayout holderImageCrop;
    public PolygonView polygonView;
    public ImageView imageView;
    public ProgressBar progressBar;
    // bitmap (CropActivityBase's) is the image shown and cropped; sourceBitmap the one detection starts
    // from, then the crop; colorBitmap the shown image before greyscale.
    public Bitmap sourceBitmap, colorBitmap;
    /**
     * True while bitmap holds the greyscale version; toggleGrayscale reads it to choose the
     * direction and then flips it, and onCreate starts it at false.
     */
    public boolean mIsCurrentGray;

    /**
     * ivRestore is bound to R.id.ivRebase and fires rebaseClickListener; ivInvert fires the
     * greyscale task.
     */
    public ImageView ivRestore, ivInvert;

    /**
     * These overrides give the base class the bitmap and views it works on; they return null until
     * onCreate has assigned the fields, which happens only when a bitmap was found.
     */
    @Override
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }


    @Override
    public FrameLayout getCropContainer() {
        return holderImageCrop;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public PolygonView getPolygonView() {
        return polygonView;
    }

    @Override
    public void hideProgress() {
        setViewTreeEnabled(((ConstraintLayout) findViewById(R.id.rlContainer)), true);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setupViews() {
        setViewTreeEnabled(((ConstraintLayout) findViewById(R.id.rlContainer)), false);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables the view and all of its descendants.
     */
    public final void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Recurses depth-first, setting a ViewGroup first and then each child, so nested layouts
        // inside rlContainer are covered as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                setViewTreeEnabled(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    /**
     * Inside these anonymous listeners, this is the listener object, so each task and result
     * consumer receives the listener and reaches the screen through its activity field;
     * disposables resolves to the activity's inherited field.
     */
    public final View.OnClickListener cropClickListener = new CropClickListener(this) {
        @Override
        public void onClick(View view) {
            // The views are locked on the main thread before subscribing, so they are already
            // disabled when CropFromPoints starts on Schedulers.io().
            setupViews();
            disposables.add(
                    new ObservableFromCallable<>(
                            new CropFromPoints(this)
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new AcceptCropResult(this)));
        }
    };

    /**
     * The reset and back buttons use app.crop listeners built with the activity itself, with no
     * background task started here.
     */
    public final View.OnClickListener rebaseClickListener = new ResetClickListener(this);
    public final View.OnClickListener backClickListener = new CancelClickListener(this);
    /**
     * Greyscale button: ClearCropTask runs off the main thread, and its result goes to
     * PreviewUpdate on the main thread.
     */
    public final View.OnClickListener invertClickListener = new GrayscaleClickListener(this) {
        @Override
        public void onClick(View view) {
            setupViews();
            disposables.add(
                    new ObservableFromCallable<>(new ClearCropTask(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PreviewUpdate(this)));
        }
    };
    /**
     * Rotate button: RotateCropTask runs on an io thread, and RefreshCropAccept takes its result
     * on the main thread.
     */
    public final View.OnClickListener rotateClickListener = new RotateClickListener(this) {
        @Override
        public void onClick(View view) {
            setupViews();
            disposables.add(
                    new ObservableFromCallable<>(new RotateCropTask(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RefreshCropAccept(this)));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields start as the same object taken from BitmapStore; no copy is made here, so
        // they stay one bitmap until either is reassigned.
        sourceBitmap = bitmap = BitmapStore.selectedImageBitmap;
        mIsCurrentGray = false;
        // A null store means nothing was decoded by the caller; the else branch toasts that no
        // image was selected and finishes without binding any views.
        if (bitmap != null) {
            Button btnImageCrop;
            ImageView ivBack;
            btnImageCrop = findViewById(R.id.btnImageCrop);
            ivBack = findViewById(R.id.btn_back);
            holderImageCrop = findViewById(R.id.holderImageCrop);
            imageView = findViewById(R.id.imageView);
            ivRotate = findViewById(R.id.ivRotate);
            ivInvert = findViewById(R.id.ivInvert);
            ivRestore = findViewById(R.id.ivRebase);
            polygonView = findViewById(R.id.polygonView);
            progressBar = findViewById(R.id.progressBar);
            // Tints the indeterminate drawable if the bar has one, otherwise the progress
            // drawable, using MULTIPLY mode.
            if (progressBar.getIndeterminateDrawable() != null)
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#331199"), PorterDuff.Mode.MULTIPLY);
            else if (progressBar.getProgressDrawable() != null)
                progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#331199"), PorterDuff.Mode.MULTIPLY);
            btnImageCrop.setOnClickListener(cropClickListener);
            ivBack.setOnClickListener(backClickListener);
            ivRotate.setOnClickListener(rotateClickListener);
            ivInvert.setOnClickListener(invertClickListener);
            ivRestore.setOnClickListener(rebaseClickListener);
            // startCrop runs only after every view field and listener is set, because the base
            // class reaches the views through the getters above.
            startCrop();
        } else {
            Toast.makeText(this, "Görsel seçilmedi, lütfen tekrar deneyin.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Each call replaces activity.bitmap with a new mutable copy, grey or back in colour, and flips
     * mIsCurrentGray.
     */
    public static void toggleGrayscale(ImageCropActivity activity) {
        // Restoring copies colorBitmap, so bitmap becomes a separate mutable bitmap and later
        // edits to it leave colorBitmap unchanged.
        if (activity.mIsCurrentGray) {
            activity.bitmap = activity.colorBitmap.copy(activity.colorBitmap.getConfig(), true);
        } else {
            // Keeps the current colour bitmap before replacing it; this is the bitmap the next
            // call restores.
            activity.colorBitmap = activity.bitmap;
            Bitmap grayBitmap = Bitmap.createBitmap(activity.bitmap.getWidth(), activity.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(grayBitmap);
            ColorMatrix colorMatrix = new ColorMatrix();
            // With saturation 0, the matrix maps each pixel to a weighted grey, and drawing
            // through the paint's filter writes it onto a new ARGB_8888 bitmap of the same width
            // and height.
            colorMatrix.setSaturation(0f);
            Paint paint = new Paint();
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(filter);
            canvas.drawBitmap(activity.bitmap, 0, 0, paint);
            // bitmap receives a mutable copy of the drawn result rather than the canvas's own
            // bitmap.
            activity.bitmap = grayBitmap.copy(grayBitmap.getConfig(), true);
        }
        activity.mIsCurrentGray = !activity.mIsCurrentGray;
    }

    /**
     * Indicates crop error to the user.
     */
    public void showCropError(CropErrorType errorType) {
        // Only the first CropErrorType constant produces a message, a toast asking the user to
        // adjust the selection until the lines turn blue; any other type shows nothing.
        if (errorType.ordinal() == 0) {
            Toast.makeText(this, "Geçerli bir alan seçmediniz. Lütfen çizgiler mavi olana dek düzeltme yapın.", Toast.LENGTH_LONG).show();
        }
    }

    public static final int INITIAL_STATE = 0;

    /** Crop button: its task and result (CropFromPoints, AcceptCropResult) act on activity. */
    public abstract static class CropClickListener implements View.OnClickListener {
        public final ImageCropActivity activity;

        public CropClickListener(ImageCropActivity activity) {
            this.activity = activity;
        }
    }

    /** Greyscale button: ClearCropTask and PreviewUpdate act on activity. */
    public abstract static class GrayscaleClickListener implements View.OnClickListener {
        public final ImageCropActivity activity;

        public GrayscaleClickListener(ImageCropActivity activity) {
            this.activity = activity;
        }
    }

    /** Rotate button: RotateCropTask and RefreshCropAccept act on activity. */
    public abstract static class RotateClickListener implements View.OnClickListener {
        public final ImageCropActivity activity;

        public RotateClickListener(ImageCropActivity activity) {
            this.activity = activity;
        }
    }
}
