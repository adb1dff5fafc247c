package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

/**
 * Ruled writing board: the pad with lines one line-height apart; "next line" moves the writing
 * down by one line, so what is written next lands below what was written before. It does not zoom.
 */
public class WhiteBoard extends SignPadView {
    private final Paint rulePaint = new Paint();
    private final float lineHeight;
    private int line;

    public WhiteBoard(Context context) {
        this(context, null);
    }

    public WhiteBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setcanScale(false);
        lineHeight = 64 * context.getResources().getDisplayMetrics().density;
        rulePaint.setColor(Color.LTGRAY);
        // Lines go over the page's ground (white when opaque) but keep the darker ink on top.
        rulePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
    }

    public void nextLine() {
        line++;
        invalidate();
    }

    @Override
    protected int pageHeight() {
        return getHeight() + Math.round(line * lineHeight);
    }

    @Override
    protected float toPageY(float y) {
        return y + line * lineHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, -line * lineHeight);
        drawStrokes(canvas);
        canvas.restore();
        for (float y = lineHeight; y < getHeight(); y += lineHeight) {
            canvas.drawLine(0, y, getWidth(), y, rulePaint);
        }
    }
}
