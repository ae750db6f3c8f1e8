package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Stand-in for org.opencv.android.Utils (OpenCV's Android part, which the desktop OpenCV lacks):
 * Bitmap and Mat pixels copied both ways through Bitmap.getPixels/setPixels. A Mat is RGBA
 * (CV_8UC4), with alpha premultiplied unless the flags say otherwise, as the bitmap holds it.
 */
public final class Utils {
    private Utils() {
    }

    /** Makes mat a CV_8UC4 RGBA copy of bmp (ARGB_8888 or RGB_565). */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int n = 0; n < pixels.length; n++) {
            int alpha = pixels[n] >>> 24;
            int scale = unPremultiplyAlpha ? 255 : alpha;
            rgba[4 * n] = (byte) (((pixels[n] >> 16) & 0xff) * scale / 255);
            rgba[4 * n + 1] = (byte) (((pixels[n] >> 8) & 0xff) * scale / 255);
            rgba[4 * n + 2] = (byte) ((pixels[n] & 0xff) * scale / 255);
            rgba[4 * n + 3] = (byte) alpha;
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Writes mat (CV_8UC1 gray, CV_8UC3 RGB or CV_8UC4 RGBA, of bmp's size) into bmp. */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (mat.rows() != height || mat.cols() != width) {
            throw new IllegalArgumentException("Mat " + mat.size() + " does not match the bitmap " + width + "x" + height);
        }
        Mat rgbaMat = mat;
        if (mat.type() == CvType.CV_8UC1 || mat.type() == CvType.CV_8UC3) {
            rgbaMat = new Mat();
            Imgproc.cvtColor(mat, rgbaMat, mat.type() == CvType.CV_8UC1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
        } else if (mat.type() != CvType.CV_8UC4) {
            throw new IllegalArgumentException("Mat type " + CvType.typeToString(mat.type()) + " is not 8UC1, 8UC3 or 8UC4");
        }
        byte[] rgba = new byte[width * height * 4];
        rgbaMat.get(0, 0, rgba);
        if (rgbaMat != mat) {
            rgbaMat.release();
        }
        int[] pixels = new int[width * height];
        for (int n = 0; n < pixels.length; n++) {
            int alpha = rgba[4 * n + 3] & 0xff;
            int[] rgb = new int[3];
            for (int k = 0; k < 3; k++) {
                int value = rgba[4 * n + k] & 0xff;
                rgb[k] = premultiplyAlpha ? value : alpha == 0 ? 0 : Math.min(255, value * 255 / alpha);
            }
            pixels[n] = alpha << 24 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
