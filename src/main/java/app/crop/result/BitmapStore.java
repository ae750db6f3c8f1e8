package app.crop.result;

import android.graphics.Bitmap;

/**
 * Holds a single shared bitmap, the picked image and then its crop; each assignment replaces the
 * previous one.
 */
public class BitmapStore {
    public static Bitmap selectedImageBitmap;
}
