/*
 * A 3x3 gesture grid: touch events are hit-tested against circles around each cell centre, hit
 * cells are appended to an ordered pattern, and listeners are told when a pattern starts, grows,
 * is cleared and is finished. The ordered list pattern and the grid drawn hold the same cells and
 * are updated together in addOne and reset together in clearPattern. onDraw reads both, plus the
 * last touch point, to paint circles, joining lines and a trailing line to the finger.
 */
package com.dortalio.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：手指划过的点连成图案，抬起时交给 OnPatternListener。
 */
public class LockPatternView extends View {

    /**
     * 九宫格中的一个点，row、column 为 0~2。
     */
    public static class Cell {
        private final int row;
        private final int column;

        /**
         * Private, so cells are made only through of(); each call gives a new object, which is why
         * equals compares row and column.
         */
        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** 点的序号 0~8，按行排列 */
        public int getIndex() {
            // Row-major numbering, e.g. row 1, column 2 gives 1*3+2 = 5.
            return row * 3 + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Reuses the index, which is unique per row and column, so equal cells hash alike.
            return getIndex();
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /**
     * 图案的显示方式：正在绘制、正确、错误。
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * The cells in the order they were hit; lines are drawn between neighbours in this order.
     */
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors pattern as a grid so that whether a cell is already used can be checked without
     * scanning the list.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedback = false;
    /**
     * True between the first hit cell and finger-up; it controls whether the finger-up reports a
     * pattern and whether the trailing line is drawn.
     */
    private boolean inProgress = false;
    private float touchX, touchY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Also puts displayMode back to Correct, so a Wrong colouring set by the caller lasts only
     * until the next touch.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn)
            java.util.Arrays.fill(row, false);
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    /**
     * With a width of 300 and no padding each cell is 100 wide, centres fall at 50, 150 and 250,
     * radius is 30 and the hit radius 39.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float radius() {
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    /** 触点落在哪个点的圈内，没有则为 null */
    private Cell hit(float x, float y) {
        // The touch area is 1.3 times the drawn circle; cells are tried row by row and the first
        // inside is taken.
        float r = radius() * 1.3f;
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column), dy = y - centerY(row);
                if (dx * dx + dy * dy <= r * r)
                    return Cell.of(row, column);
            }
        return null;
    }

    private void add(Cell cell) {
        if (!pattern.isEmpty()) {
            // 跨过的中间点一并连上
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // Only a jump of two rows and/or two columns has a cell midway; e.g. (0,0) to (2,2)
            // gives dr=2, dc=2 and pulls in (1,1), while a knight-like jump of (1,2) is left
            // alone.
            if (dr % 2 == 0 && dc % 2 == 0) {
                Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
                if (!drawn[middle.row][middle.column])
                    addOne(middle);
            }
        }
        addOne(cell);
    }

    private void addOne(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback)
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        if (listener != null)
            listener.onPatternCellAdded(new ArrayList<>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false from a disabled view means it does not consume the gesture.
        if (!isEnabled())
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts from an empty grid, even if the previous pattern was still
                // shown.
                clearPattern();
                if (listener != null)
                    listener.onPatternCleared();
                Cell first = hit(x, y);
                // A touch that lands outside every circle leaves inProgress false; the pattern can
                // still start later when the finger moves onto a cell.
                if (first != null) {
                    inProgress = true;
                    displayMode = DisplayMode.Animate;
                    if (listener != null)
                        listener.onPatternStart();
                    add(first);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Cell cell = hit(x, y);
                // Cells already used are skipped, so a cell appears at most once per pattern.
                if (cell != null && !drawn[cell.row][cell.column]) {
                    if (!inProgress) {
                        inProgress = true;
                        displayMode = DisplayMode.Animate;
                        if (listener != null)
                            listener.onPatternStart();
                    }
                    add(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that hit at least one cell is reported; displayMode stays Animate
                // until the caller sets another mode.
                if (inProgress && !pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null)
                        listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null)
                    listener.onPatternCleared();
                break;
        }
        // The last touch point is stored for every action, and it is the end of the trailing line
        // drawn from the last cell.
        touchX = x;
        touchY = y;
        invalidate();
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Red for Wrong, green for Correct with cells present, and white otherwise, which covers
        // Animate and the empty grid.
        int color = displayMode == DisplayMode.Wrong ? Color.rgb(0xF4, 0x43, 0x36)
                : displayMode == DisplayMode.Correct && !pattern.isEmpty() ? Color.rgb(0x4C, 0xAF, 0x50) : Color.WHITE;
        float r = radius();
        paint.setStrokeWidth(r / 4);
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 3; column++) {
                // A used cell is a filled dot of half the radius in the mode colour; an unused one
                // is a white ring of the full radius.
                paint.setStyle(drawn[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(drawn[row][column] ? color : Color.WHITE);
                canvas.drawCircle(centerX(column), centerY(row), drawn[row][column] ? r / 2 : r, paint);
            }
        paint.setColor(color);
        // Starts at 1 so each line joins a cell to the one before it; with fewer than two cells no
        // line is drawn.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }
}
