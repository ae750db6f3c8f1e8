/*
 * Finds the outline of a document in a photo and flattens it into an upright rectangular image,
 * using OpenCV. detectDocument resizes the bitmap so its longer side is 600 pixels and blurs it.
 * For each of the first three channels it then searches edge and threshold images for convex
 * four-sided shapes with near-right corners and a plausible size, keeps the largest, and scales
 * its corners back to input pixels. cropToQuad takes four corners in any order, sorts them into
 * top-left, top-right, bottom-right, bottom-left, and warps that quadrilateral onto a rectangle.
 * The static block loads the native OpenCV library when the class is first initialized.
 */
package app.crop.detect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ads.AdUtilsKt;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class DocumentScanner {

    /**
     * Orders contours by area, largest first: it returns the rounded-up difference of second minus
     * first, so a bigger first contour gives a negative result. Example: areas 500.2 and 300 give
     * ceil(-200.2) = -200, which places the 500.2 contour ahead.
     */
    public static final Comparator<MatOfPoint2f> areaComparator = new Comparator<MatOfPoint2f>() {
        @Override
        public int compare(MatOfPoint2f first, MatOfPoint2f second) {
            double area1 = Imgproc.contourArea(first);
            double area2 = Imgproc.contourArea(second);
            return (int)Math.ceil(area2 - area1);
        }
    };

    static {
        nu.pattern.OpenCV.loadLocally();
    }

    /**
     * Returns the corners of the best candidate in input-bitmap pixels, or null when no contour
     * passes the tests, so callers must check for null. Corners come in the order the polygon
     * approximation produced them, not sorted by position.
     */
    public MatOfPoint2f detectDocument(Bitmap bitmap) {
        Mat inputMat = AdUtilsKt.bitmapToMat(bitmap);

        double MAX_PREVIEW_DIM = 600.0;

        // One factor for both axes keeps the aspect ratio and maps the longer side to 600.
        // Example: 3000x2000 gives 0.2 and a 600x400 working image, while 300x200 gives 2 and is
        // enlarged.
        double scaleW = MAX_PREVIEW_DIM / Math.max(inputMat.cols(), inputMat.rows());
        Size sz = new Size(inputMat.cols() * scaleW, inputMat.rows() * scaleW);
        Mat downscaled = new Mat(sz, inputMat.type());

        Imgproc.resize(inputMat, downscaled, sz);

        Mat blurred = new Mat();
        // A 9-pixel median filter removes fine texture such as print and noise but keeps strong
        // page edges sharp, so fewer small contours appear.
        Imgproc.medianBlur(downscaled, blurred, 9);

        Size size = blurred.size();
        // Single-channel buffer that each pass fills with one channel of the blurred image.
        Mat gray0 = new Mat(size, CvType.CV_8UC1);

        Mat gray = new Mat();
        List<MatOfPoint> contours = new ArrayList<>();
        List<MatOfPoint2f> squares = new ArrayList<>();
        List<Mat> blurredChannel = new ArrayList<>();

        blurredChannel.add(blurred);
        List<Mat> gray0Channel = new ArrayList<>();
        gray0Channel.add(gray0);

        // Area of the working image, the reference for the 20% and 98% size limits below.
        int area = downscaled.rows() * downscaled.cols();
        for (int c_ = 0; c_ < 3; c_++) {
            int ch[] = {c_, 0};
            MatOfInt channels = new MatOfInt(ch);
            // The pair {c_, 0} copies channel c_ of the blurred image into channel 0 of gray0, so
            // the passes run on channels 0, 1 and 2 in turn.
            Core.mixChannels(blurredChannel, gray0Channel, channels);

            int thresholdLevel = 2;
            for (int l = 0; l < thresholdLevel; l++) {
                if (l == 0) {
                    // Pass 0 uses Canny edges with thresholds 10 and 20, then a 3x3 dilation that
                    // joins small breaks so page borders form closed outlines.
                    Imgproc.Canny(gray0, gray, 10, 20);
                    Imgproc.dilate(gray, gray, Mat.ones(3, 3, CvType.CV_8UC1));
                } else {
                    // Pass 1 uses a binary threshold; with integer arithmetic the level is (1 + 1)
                    // * 255 / 2 = 255.
                    Imgproc.threshold(gray0, gray, (l + 1) * 255 / thresholdLevel, 255, Imgproc.THRESH_BINARY);
                }

                Mat hierarchy = new Mat();
                // RETR_LIST returns every contour without nesting. CHAIN_APPROX_SIMPLE keeps only
                // the end points of straight runs. The contours found are added to contours.
                Imgproc.findContours(gray, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

                for (MatOfPoint cnt : contours) {
                    MatOfPoint2f curve = new MatOfPoint2f();
                    cnt.convertTo(curve, CvType.CV_32FC2);
                    double peri = Imgproc.arcLength(curve, true);
                    MatOfPoint2f approxCurve = new MatOfPoint2f();
                    // Simplifies the closed contour with a tolerance of 2% of its perimeter, so a
                    // slightly wavy page edge collapses to four corners. Example: a perimeter of
                    // 2000 gives 40 pixels.
                    Imgproc.approxPolyDP(curve, approxCurve, 0.02 * peri, true);

                    MatOfPoint approx = new MatOfPoint();
                    // Integer copy of the polygon, needed by the convexity test.
                    approxCurve.convertTo(approx, CvType.CV_32S);

                    boolean isValidSquare = false;
                    if (approxCurve.rows() == 4) {
                        double contourArea = Math.abs(Imgproc.contourArea(approxCurve));
                        // Keeps only convex quadrilaterals covering 20% to 98% of the working
                        // image, which excludes tiny shapes and outlines nearly as large as the
                        // whole image. Example: 600x400 gives limits of 48000 and 235200.
                        if (!(contourArea < (0.2 * area)) && !(contourArea > (0.98 * area)) && Imgproc.isContourConvex(approx)) {
                            double maxCosine = 0;
                            Point[] approx_array = approxCurve.toArray();
                            // j = 2, 3, 4 measures the cosine at corners 1, 2 and 3, each between
                            // its two neighbours; for example, j = 2 takes the angle at point 1
                            // between points 2 and 0.
                            for (int j = 2; j < 5; j++) {

                                double cosine = Math.abs(angle(approx_array[j % 4], approx_array[j - 2], approx_array[j - 1]));
                                maxCosine = Math.max(maxCosine, cosine);
                            }

                            // A largest absolute cosine below 0.3 means each checked corner lies
                            // between about 73 and 107 degrees.
                            if (!(maxCosine >= 0.3)) {
                                isValidSquare = true;
                            }
                        }
                    }

                    if (isValidSquare) {
                        squares.add(approxCurve);
                    }
                }
            }

        }

        if (squares.size() == 0) {
            return null;
        }


        // After sorting, index 0 holds the largest quadrilateral found across all channels and
        // passes.
        Collections.sort(squares, areaComparator);
        MatOfPoint2f largestSquare = squares.get(0);

        // The inverse of the resize factor maps corners back to the input bitmap; with scaleW 0.2
        // each coordinate is multiplied by 5.
        double scale = 1.0f / scaleW;
        List<Point> scaledSquares = largestSquare.toList();
        List<Point> resizedSquares = new ArrayList<>();
        for (Point point : scaledSquares) {
            resizedSquares.add(new Point(point.x * scale, point.y * scale));
        }

        MatOfPoint2f quad = new MatOfPoint2f();
        quad.fromArray(resizedSquares.toArray(new Point[]{}));
        return quad;
    }

    /**
     * Cosine of the angle at pt0 between the rays to pt1 and pt2: the dot product divided by the
     * product of the lengths, so 0 means a right angle. The 1e-10 keeps the division finite when
     * two points coincide.
     */
    double angle(Point pt1, Point pt2, Point pt0) {
        double dx1 = pt1.x - pt0.x;
        double dy1 = pt1.y - pt0.y;
        double dx2 = pt2.x - pt0.x;
        double dy2 = pt2.y - pt0.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    //crop the image to the quad given by four corner coordinates
    public Bitmap cropToQuad(Bitmap bitmap, float tl_x, float tl_y, float tr_x, float tr_y, float br_x, float br_y, float bl_x, float bl_y) {

        MatOfPoint2f point = new MatOfPoint2f();
        point.fromArray(new Point(tl_x, tl_y), new Point(tr_x, tr_y), new Point(br_x, br_y), new Point(bl_x, bl_y));
        Mat inputMat = AdUtilsKt.bitmapToMat(bitmap);


        // Corners may arrive in any order. Sorted by y, the first two are the top pair and the
        // other two the bottom pair, however far the quad is tilted.
        List<Point> allpoints = point.toList();
        Collections.sort(allpoints, (a, b) -> Double.compare(a.y, b.y));
        List<Point> top = new ArrayList<>();
        List<Point> bottom = new ArrayList<>();

        for (Point vec : allpoints) {
            if (top.size() < 2)
                top.add(vec);
            else
                bottom.add(vec);
        }

        // Within each pair the smaller x is the left corner. Example: top points (400, 10) and
        // (20, 15) give top-left (20, 15) and top-right (400, 10).
        Point topLeft = (top.get(0).x > top.get(1).x ? top.get(1) : top.get(0));
        Point topRight = (top.get(0).x > top.get(1).x ? top.get(0) : top.get(1));
        Point bottomLeft = (bottom.get(0).x > bottom.get(1).x ? bottom.get(1) : bottom.get(0));
        Point bottomRight = (bottom.get(0).x > bottom.get(1).x ? bottom.get(0) : bottom.get(1));

        MatOfPoint2f points = new MatOfPoint2f();
        // The order top-left, top-right, bottom-right, bottom-left must match dstArray below, or
        // the warp would mirror or twist the image.
        points.fromArray(topLeft, topRight, bottomRight, bottomLeft);

        Point[] srcArray = points.toArray();

        // finally sorted. Now size the cropped image by the averaged edge lengths
        double w1 = Math.sqrt((srcArray[1].x - srcArray[0].x) * (srcArray[1].x - srcArray[0].x) + (srcArray[1].y - srcArray[0].y) * (srcArray[1].y - srcArray[0].y));
        double w2 = Math.sqrt((srcArray[2].x - srcArray[3].x) * (srcArray[2].x - srcArray[3].x) + (srcArray[2].y - srcArray[3].y) * (srcArray[2].y - srcArray[3].y));

        double h1 = Math.sqrt((srcArray[3].x - srcArray[0].x) * (srcArray[3].x - srcArray[0].x) + (srcArray[3].y - srcArray[0].y) * (srcArray[3].y - srcArray[0].y));
        double h2 = Math.sqrt((srcArray[2].x - srcArray[1].x) * (srcArray[2].x - srcArray[1].x) + (srcArray[2].y - srcArray[1].y) * (srcArray[2].y - srcArray[1].y));

        // Example: a top edge of 400 and a bottom edge of 420 give a width of 410, so a tilted
        // page gets the mean of its opposite sides.
        double dw = (w1 + w2) / 2.0;
        double dh = (h1 + h2) / 2.0;

        // Zero-filled output sized to the averaged width and height, with the same pixel type as
        // the input.
        Mat warpedMat = Mat.zeros(new Size(dw, dh), inputMat.type());

        Point[] dstArray = new Point[]{
                new Point(0, 0),
                new Point(warpedMat.cols(), 0),
                new Point(warpedMat.cols(), warpedMat.rows()),
                new Point(0, warpedMat.rows())
        };

        MatOfPoint2f dstPoint = new MatOfPoint2f();
        dstPoint.fromArray(dstArray);

        // A 3x3 perspective matrix that sends each source corner to the matching rectangle corner;
        // warpPerspective then samples the input through it.
        Mat m2 = Imgproc.getPerspectiveTransform(points, dstPoint);
        Imgproc.warpPerspective(inputMat, warpedMat, m2, new Size(dw, dh));
        Bitmap output = Bitmap.createBitmap(warpedMat.cols(), warpedMat.rows(), Bitmap.Config.ARGB_8888);
        if (output == null) {
            throw new IllegalArgumentException("bmp == null");
        }
        // Passing false copies colour values without premultiplying them by alpha.
        Utils.matToBitmap(warpedMat, output, false);

        return output;
    }
}
