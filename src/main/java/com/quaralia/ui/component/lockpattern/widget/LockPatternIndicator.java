/*
 * Keeps a 3 x 3 grid of flags, sets the flags of a pattern's cells, and draws one circle per cell
 * in either a highlight or a base colour.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A small 3 x 3 preview of a gesture: the dots of the given pattern are highlighted.
 */
public class LockPatternIndicator extends View {
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.Cell> pattern) {
        // Clearing first means cells from an earlier pattern do not stay lit; a null pattern shows
        // an empty grid.
        reset();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                selected[cell.getRow()][cell.getColumn()] = true;
            }
        }
        invalidate();
    }

    public void reset() {
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells are square, sized from the shorter side: a 90 x 120 view gives 30 px cells with
        // centres at 15, 45 and 75 and a radius of 6.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setColor(selected[r][c] ? 0xFF3A82F7 : 0xFFDDE1E7);
                canvas.drawCircle(cell * (c + 0.5f), cell * (r + 0.5f), cell / 5f, paint);
            }
        }
    }
}
