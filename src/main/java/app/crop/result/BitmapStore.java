package app.crop.result;

import android.graphics.Bitmap;

/**
 * Holds a single shared bitmap; each assignment replaces the previous one.
 */
public class BitmapStore {
    public static Bitmap bitmap;
}
