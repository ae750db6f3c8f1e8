package ralvidor.connect.freevpn.key.scanner.libraries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ralvidor.connect.freevpn.key.R;

/**
 * The four corners of the area to crop, over the shown image, each draggable by touch. Points are
 * in the image's coordinates, keyed 0 top left, 1 top right, 2 bottom left, 3 bottom right; the
 * view is the image plus scanPadding on every side. The edges are blue while the corners make a
 * convex quadrilateral in that order, red otherwise.
 */
public class PolygonView extends View {
    private static final int INVALID_COLOR = Color.RED;

    private final Map<Integer, PointF> points = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private final float pointRadius;
    private int pointColor = Color.BLUE;
    /** The corner being dragged, or -1. */
    private int dragged = -1;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = getResources().getDimension(R.dimen.scanPadding);
        float density = getResources().getDisplayMetrics().density;
        pointRadius = 8 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    /** A copy of the corners. */
    public Map<Integer, PointF> getPoints() {
        Map<Integer, PointF> copy = new HashMap<>();
        for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
            copy.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
        }
        return copy;
    }

    public void setPoints(Map<Integer, PointF> newPoints) {
        points.clear();
        for (Map.Entry<Integer, PointF> entry : newPoints.entrySet()) {
            points.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
        }
        invalidate();
    }

    public void setPointColor(int color) {
        pointColor = color;
        invalidate();
    }

    /**
     * Keys four points by corner: top left has the smallest x + y, bottom right the largest, top
     * right the smallest y - x, bottom left the largest. Any other count gives no points.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> list) {
        Map<Integer, PointF> ordered = new HashMap<>();
        if (list.size() != 4) {
            return ordered;
        }
        PointF topLeft = list.get(0), topRight = list.get(0), bottomLeft = list.get(0), bottomRight = list.get(0);
        for (PointF point : list) {
            if (point.x + point.y < topLeft.x + topLeft.y) {
                topLeft = point;
            }
            if (point.x + point.y > bottomRight.x + bottomRight.y) {
                bottomRight = point;
            }
            if (point.y - point.x < topRight.y - topRight.x) {
                topRight = point;
            }
            if (point.y - point.x > bottomLeft.y - bottomLeft.x) {
                bottomLeft = point;
            }
        }
        // A point picked for two corners leaves no valid shape: no points then.
        if (new HashSet<>(Arrays.asList(topLeft, topRight, bottomLeft, bottomRight)).size() == 4) {
            ordered.put(0, topLeft);
            ordered.put(1, topRight);
            ordered.put(2, bottomLeft);
            ordered.put(3, bottomRight);
        }
        return ordered;
    }

    /** Four corners that go round (top left, top right, bottom right, bottom left) turning one way. */
    public boolean isValidShape(Map<Integer, PointF> shape) {
        if (shape.size() != 4) {
            return false;
        }
        PointF[] round = {shape.get(0), shape.get(1), shape.get(3), shape.get(2)};
        int sign = 0;
        for (int n = 0; n < 4; n++) {
            PointF a = round[n];
            PointF b = round[(n + 1) % 4];
            PointF c = round[(n + 2) % 4];
            if (a == null || b == null || c == null) {
                return false;
            }
            float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            int turn = cross > 0 ? 1 : cross < 0 ? -1 : 0;
            if (turn == 0 || (sign != 0 && turn != sign)) {
                return false;
            }
            sign = turn;
        }
        // Clockwise on screen (y down), as the corner names say.
        return sign > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.size() != 4) {
            return;
        }
        linePaint.setColor(isValidShape(points) ? pointColor : INVALID_COLOR);
        pointPaint.setColor(pointColor);
        int[] round = {0, 1, 3, 2};
        for (int n = 0; n < 4; n++) {
            PointF from = points.get(round[n]);
            PointF to = points.get(round[(n + 1) % 4]);
            canvas.drawLine(from.x + padding, from.y + padding, to.x + padding, to.y + padding, linePaint);
        }
        for (PointF point : points.values()) {
            canvas.drawCircle(point.x + padding, point.y + padding, pointRadius, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - padding;
        float y = event.getY() - padding;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                float nearest = 3 * pointRadius;
                for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
                    float distance = (float) Math.hypot(entry.getValue().x - x, entry.getValue().y - y);
                    if (distance <= nearest) {
                        nearest = distance;
                        dragged = entry.getKey();
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    // Kept on the image.
                    float maxX = Math.max(0, getWidth() - 2 * padding);
                    float maxY = Math.max(0, getHeight() - 2 * padding);
                    points.get(dragged).set(Math.min(Math.max(x, 0), maxX), Math.min(Math.max(y, 0), maxY));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                performClick();
                return true;
            default:
                return false;
        }
    }
}
