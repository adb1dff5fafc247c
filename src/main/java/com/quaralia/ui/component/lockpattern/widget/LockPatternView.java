/*
 * Turns touches on a square 3 x 3 grid into an ordered list of joined cells and draws that list.
 * onTouchEvent maps each touch point to a cell through hit(), and add() records it in two
 * structures kept in step: the pattern list, which holds the order, and the selected matrix, which
 * allows a fast repeat check. onDraw reads that state together with displayMode and the last touch
 * point. The listener hears onPatternStart once per drawing and gets a copy of the cells on lift.
 * Callers can then recolour the drawing with setPattern, or wipe it now or after a delay.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which a gesture is drawn by touching and joining dots. The listener hears
 * when a drawing starts and gets the cells in drawn order when the finger lifts.
 */
public class LockPatternView extends View {

    /**
     * One dot of the grid; there is a single instance per position, so cells compare by identity.
     */
    public static final class Cell {
        /**
         * The nine shared instances, indexed [row][column]. The static block fills them once, so
         * of() never allocates and cells can be compared with ==.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Returns the shared instance. Row and column must each be 0 to 2; any other value makes
         * the array lookup throw ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_DEFAULT = 0xFF3A82F7;
    private static final int COLOR_ERROR = 0xFFE03F3F;
    private static final int COLOR_IDLE = 0xFFDDE1E7;

    /**
     * Joined cells in drawn order. Only add() appends here, always together with setting selected,
     * and only clearPattern empties both.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Picks the colour of the lines and the selected dots in onDraw. clearPattern, and so every
     * new touch, resets it to DEFAULT.
     */
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    private boolean tactileFeedback;
    /**
     * Set when the first cell is hit and cleared on lift or cancel. It controls the line to the
     * finger in onDraw and whether a lift reports a pattern.
     */
    private boolean drawing;
    /**
     * The latest touch point, kept so onDraw can draw the segment from the last cell to the
     * finger.
     */
    private float touchX;
    private float touchY;
    /**
     * A single stored Runnable lets removeCallbacks find exactly the instance that postDelayed
     * queued.
     */
    private final Runnable clearRunnable = this::clearPattern;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /**
     * Shows the current drawing in the given mode (ERROR draws it red).
     */
    public void setPattern(DisplayMode mode) {
        // Only the colour changes; the joined cells stay as they are.
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    public void clearPatternDelayed(long delayMillis) {
        // Removing first keeps at most one clear pending, timed from the most recent call.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    public void cancelClearPattern() {
        removeCallbacks(clearRunnable);
    }

    private float cellSize() {
        // Side of one grid square: the smaller padded dimension divided by three, so the grid
        // stays square and is anchored at the top-left padding. Example: a 300 x 360 view with no
        // padding gives 100, with dot centres at 50, 150 and 250.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    /**
     * The cell whose dot (within a third of a cell) is under x, y, or null.
     */
    private Cell hit(float x, float y) {
        // With 100-pixel cells the hit radius is about 33.3 pixels, twice the drawn dot radius of
        // size / 6.
        float radius = cellSize() / 3f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // The radius is a third of the spacing between centres, so the circles cannot
                // overlap and at most one cell matches.
                if (Math.hypot(x - centerX(c), y - centerY(r)) <= radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void add(Cell cell) {
        // Null (no dot under the finger) and already-joined cells are ignored, so each cell
        // appears at most once. A cell is joined only if some sampled touch point lands inside its
        // circle.
        if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
            selected[cell.getRow()][cell.getColumn()] = true;
            pattern.add(cell);
            if (tactileFeedback) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so the touch is not consumed and no state changes.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new press starts from an empty grid in DEFAULT mode.
                clearPattern();
                Cell first = hit(touchX, touchY);
                // A press that lands between dots does not start a drawing yet; the first dot
                // reached during ACTION_MOVE starts it instead.
                if (first != null) {
                    drawing = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    add(first);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Cell cell = hit(touchX, touchY);
                // The !drawing test reports the start only once, for presses that began off every
                // dot.
                if (cell != null && !drawing) {
                    drawing = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                // add() ignores null, so a move over empty space only updates touchX and touchY
                // for the trailing line.
                add(cell);
                break;
            case MotionEvent.ACTION_UP:
                // A lift from a press that never reached a dot reports nothing.
                if (drawing) {
                    drawing = false;
                    if (listener != null && !pattern.isEmpty()) {
                        // The listener receives a copy, so later clearPattern calls do not empty
                        // the list it holds.
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without notifying the listener.
                drawing = false;
                clearPattern();
                break;
            default:
                break;
        }
        // Redraws after every event so the trailing line follows each move.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn before dots so that the dots cover the line ends.
        int active = displayMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_DEFAULT;
        float size = cellSize();
        // The stroke is a twentieth of a cell, for example 5 pixels for a 100-pixel cell.
        paint.setStrokeWidth(size / 20f);
        paint.setColor(active);
        // Consecutive cells are joined, so n cells give n - 1 segments and a single cell draws no
        // line.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), paint);
        }
        // The trailing segment from the last cell to the finger is shown only while drawing.
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setColor(selected[r][c] ? active : COLOR_IDLE);
                // The dot radius is a sixth of a cell. Dots use the same paint, with the active
                // colour when selected and COLOR_IDLE otherwise.
                canvas.drawCircle(centerX(c), centerY(r), size / 6f, paint);
            }
        }
    }
}
