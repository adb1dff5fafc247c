/*
 * Draws the 27 entries of LETTERS evenly down its height and highlights the touched one. Each
 * touch y becomes an index into LETTERS, and the listener is told when that index changes. chosen
 * holds the highlighted index; onTouchEvent writes it and onDraw reads it, and a lift or cancel
 * resets it to -1.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A–Z index; touching or dragging over it reports the letter under the finger.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public OnTouchingLetterChangedListener listener;
    /**
     * -1 means no entry is highlighted.
     */
    public int chosen = -1;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each entry gets an equal slice; for example, 540 pixels give 20 per letter.
        float singleHeight = (float) height / LETTERS.length;
        // 80% of the smaller of slice height and width, so letters fit a bar that is either short
        // or narrow.
        paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.BLUE : Color.GRAY);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slice i, for example 20 for "A" and 40 for "B"
            // with 20-pixel slices.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5.0, index 5, "F". A finger dragged
        // above or below the view gives an index outside the range, which the default branch
        // ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift reports nothing; it only clears the highlight.
                chosen = -1;
                invalidate();
                break;
            default:
                // Reporting only on change stops the callback repeating while the finger stays
                // within one slice.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }
}
