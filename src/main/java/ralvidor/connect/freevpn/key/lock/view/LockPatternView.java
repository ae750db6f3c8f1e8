/*
 * Turns touches into a pattern of grid cells and draws it. onTouchEvent passes each touch point,
 * including the batched points of a move, to detectAndAddHit, which maps it through band() to a
 * row and column and appends the cell to the pattern list and the drawn grid, the view's shared
 * state. onDraw paints lines between the cells in order, then the dots, coloured by the display
 * mode. A pattern starts on ACTION_DOWN, is reported on ACTION_UP, and stays shown until
 * clearPattern or the next touch resets it.
 */
package ralvidor.connect.freevpn.key.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn by touch. The cells touched in one stroke, in
 * order, are the pattern; a stroke passing straight over a dot between two touched ones takes it
 * too. The listener hears the start, each added cell, the finished pattern and clears.
 */
public class LockPatternView extends View {

    /** One dot of the grid; there are nine, shared. */
    public static final class Cell {
        /**
         * The nine instances are made once, so Cell.of returns the same object for the same row
         * and column.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Row and column must be 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        /** 0 to 8, row by row. */
        public int getIndex() {
            // For example, row 1, column 2 gives 5.
            return row * 3 + column;
        }
    }

    /** How the drawn pattern is shown: as drawn, being played back, or rejected. */
    public enum DisplayMode {
        /**
         * Correct is set by startPattern and resetPattern; Wrong and Animate come only from
         * setDisplayMode.
         */
        Correct, Animate, Wrong
    }

    /**
     * Order per stroke: start once at the first cell, one cell-added call per cell (skipped middle
     * dots included), detected on lift; cleared only when a stroke in progress is cancelled.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** Share of a cell's side within which a touch hits its dot. */
    private static final float HIT_FACTOR = 0.6f;

    /** While false, touches are ignored. */
    public boolean inputEnabled = true;

    /**
     * The pattern and drawn are kept in step: drawn[r][c] is true exactly when that cell is in the
     * pattern. Each cell can be taken once, so there are at most nine.
     */
    private final List<Cell> pattern = new ArrayList<>(9);
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedbackEnabled;
    private boolean inProgress;
    /**
     * The last touch point, the far end of the line that follows the finger.
     */
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /**
     * A later stroke, or clearPattern, sets the mode back to Correct.
     */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * The listener is not told.
     */
    public void clearPattern() {
        resetPattern();
        invalidate();
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The minimum side is 150 dp; at density 2 that is 300 px.
        int minSide = (int) (150 * getResources().getDisplayMetrics().density);
        int width = resolveSize(minSide, widthMeasureSpec);
        int height = resolveSize(minSide, heightMeasureSpec);
        // Square, so the cells are square.
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    /**
     * Each cell is a third of the area inside the padding.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    /**
     * With a 300 px width and no padding, cells are 100 px wide and column 2 centres at 250.
     */
    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** The row or column whose hit band holds the coordinate, or -1. */
    private static int band(float value, float start, float size) {
        // The hit band is the middle 60% of each cell. With size 100 and start 0, row 1's band
        // runs from 120 to 180, so 110 returns -1.
        float hitSize = size * HIT_FACTOR;
        for (int n = 0; n < 3; n++) {
            float hitStart = start + n * size + (size - hitSize) / 2f;
            if (value >= hitStart && value <= hitStart + hitSize) {
                return n;
            }
        }
        return -1;
    }

    /** Adds the dot under (x, y) if there is one not yet taken, with any dot passed over. */
    private Cell detectAndAddHit(float x, float y) {
        int row = band(y, getPaddingTop(), cellHeight());
        int column = band(x, getPaddingLeft(), cellWidth());
        // A point off every band, or on a dot already taken, adds nothing, so a stroke passing
        // back over a dot leaves the pattern as it is.
        if (row < 0 || column < 0 || drawn[row][column]) {
            return null;
        }
        Cell cell = Cell.of(row, column);
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int rowStep = row - last.row;
            int columnStep = column - last.column;
            // A straight jump over one dot (e.g. (0,0) to (0,2)) takes the dot between.
            if ((Math.abs(rowStep) == 2 || rowStep == 0) && (Math.abs(columnStep) == 2 || columnStep == 0)) {
                // Halving the steps gives the middle dot: (0,0) to (2,2) takes (1,1). A move such
                // as (0,0) to (2,1) has a column step of 1 and takes nothing.
                int middleRow = last.row + rowStep / 2;
                int middleColumn = last.column + columnStep / 2;
                if (!drawn[middleRow][middleColumn]) {
                    addCell(Cell.of(middleRow, middleColumn));
                }
            }
        }
        // The middle dot is added first, so the pattern order follows the stroke.
        addCell(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCell(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            // The listener gets an unmodifiable copy, so later additions do not change a list it
            // keeps.
            listener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<>(pattern)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each down throws the previous pattern away without calling onPatternCleared.
                resetPattern();
                // The start is reported here only when the down lands on a dot; otherwise the move
                // branch reports it.
                if (detectAndAddHit(event.getX(), event.getY()) != null) {
                    startPattern();
                }
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The batched history points are walked in order and then the current one (n equal
                // to the history size), so a fast swipe does not skip dots.
                for (int n = 0; n <= event.getHistorySize(); n++) {
                    float x = n < event.getHistorySize() ? event.getHistoricalX(n) : event.getX();
                    float y = n < event.getHistorySize() ? event.getHistoricalY(n) : event.getY();
                    boolean wasEmpty = pattern.isEmpty();
                    // wasEmpty lets the start fire only for the first cell of a stroke that began
                    // off a dot.
                    if (detectAndAddHit(x, y) != null && wasEmpty) {
                        startPattern();
                    }
                }
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The pattern stays on screen after the lift; only the trailing line stops, as
                // inProgress is cleared.
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                    performClick();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears only a stroke that has taken a cell.
                if (inProgress) {
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void startPattern() {
        inProgress = true;
        displayMode = DisplayMode.Correct;
        if (listener != null) {
            listener.onPatternStart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a tenth of the smaller cell side: 100 px cells give radius 10, a line
        // width of 10 and taken dots of radius 15.
        float radius = Math.min(cellWidth(), cellHeight()) / 10f;
        int color = displayMode == DisplayMode.Wrong ? Color.RED
                : displayMode == DisplayMode.Animate ? Color.GREEN : Color.rgb(0x1E, 0x6F, 0xFF);
        pathPaint.setColor(color);
        pathPaint.setStrokeWidth(radius);
        // Each pair of neighbouring cells in the pattern gets one line, so a single cell gets
        // none.
        for (int n = 1; n < pattern.size(); n++) {
            Cell from = pattern.get(n - 1);
            Cell to = pattern.get(n);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), pathPaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            // The line from the last dot follows the finger while drawing.
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                dotPaint.setColor(drawn[row][column] ? color : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), drawn[row][column] ? radius * 1.5f : radius, dotPaint);
            }
        }
    }
}
