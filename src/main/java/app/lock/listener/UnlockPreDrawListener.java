/*
 * One-shot pre-draw hook that builds the locked-app screen's background. Before the first draw it
 * removes itself and renders the given drawable at 20×20. It fills see-through pixels from later
 * opaque ones and stretches the result to the content view's size. It then passes that bitmap, the
 * view and the size to LockPhotoUtils.
 */
package app.lock.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import ralvidor.connect.freevpn.key.lock.activity.UnlockAppActivity;

import app.lock.pref.LockPhotoUtils;

/**
 * 锁住应用的时候，加载背景
 */
public class UnlockPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final UnlockAppActivity activity;
    public final Drawable background;

    public UnlockPreDrawListener(UnlockAppActivity activity, Drawable background) {
        this.activity = activity;
        this.background = background;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the work runs only once; returning true lets this draw go ahead.
        activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.contentView.buildDrawingCache();
        int screenWidth = activity.contentView.getWidth();
        int screenHeight = activity.contentView.getHeight();
        // Before layout the view can report zero size; the display size is used instead.
        if (screenWidth == 0 || screenHeight == 0) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }

        Bitmap tb = doInBackground(background);
        Bitmap overlay = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        RectF rect = new RectF(0, 0, screenWidth, screenHeight);
        // Stretching 20×20 into the full rect makes each source pixel a block, for example 54×96
        // on a 1080×1920 view.
        canvas.drawBitmap(tb, null, rect, null);

        try {
            Bitmap copy = LockPhotoUtils.encode(overlay);
            LockPhotoUtils.save(activity, copy, activity.contentView, screenWidth, screenHeight);
        } catch (IllegalArgumentException e) {
        }
        return true;
    }

    private Bitmap doInBackground(Drawable drawable) {
        int oriWidth = 20;
        int oriHeight = 20;

        //下面是将drawable转换成bitmap
        Bitmap temp = Bitmap.createBitmap(oriWidth, oriHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(temp);
        drawable.setBounds(0, 0, oriWidth, oriHeight);
        drawable.draw(c);

        int[] oriPixels = new int[oriWidth * oriHeight];

        List<Integer> transIdx = new ArrayList<Integer>();

        // 半透明像素用其后第一个不透明像素的颜色填充
        int tmpPix;
        for (int x = 0; x < temp.getHeight(); x++) {
            for (int y = 0; y < temp.getWidth(); y++) {
                tmpPix = temp.getPixel(y, x);
                // Alpha below 200 marks a pixel as see-through, and its index waits for the next
                // opaque pixel in row order, even past a row end. For alphas 50, 100, 255, all
                // three take the third pixel's color. Trailing see-through pixels stay 0.
                if (Color.alpha(tmpPix) < 200) {
                    transIdx.add(y + x * 20);
                } else {
                    if (transIdx.size() > 0) {
                        for (int id : transIdx) {
                            oriPixels[id] = tmpPix;
                        }
                        transIdx.clear();
                    }
                    oriPixels[x * 20 + y] = tmpPix;
                }
            }
        }

        return Bitmap.createBitmap(oriPixels, oriWidth, oriHeight, Bitmap.Config.ARGB_8888);
    }
}
