package app.lock.pref;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import ralvidor.connect.freevpn.key.lock.activity.UnlockAppActivity;

/**
 * The unlock screen's background: a blurred picture set behind its content.
 */
public final class LockPhotoUtils {
    /** Side of the squares the picture is averaged over. */
    private static final int BLUR_STEP = 24;

    private LockPhotoUtils() {
    }

    /** A blurred copy: shrunk by BLUR_STEP with filtering, then stretched back smoothly. */
    public static Bitmap encode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / BLUR_STEP), Math.max(1, height / BLUR_STEP), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    /** Shows the picture, at the given size, as the background of the view. */
    public static void save(UnlockAppActivity activity, Bitmap bitmap, View view, int width, int height) {
        Bitmap sized = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        view.setBackground(new BitmapDrawable(activity.getResources(), sized));
    }
}
