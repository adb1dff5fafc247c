/*
 * Fills its bounds with a fixed colour and, when the text is not empty, draws the text in white
 * centred both ways. setAlpha and setColorFilter each apply to both paints, so the background and
 * the text fade and tint together.
 */
package com.quaralia.ui.extension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 头像底图：主题色底，居中绘制文字（如姓名简称，可为空）
 */
public class AvatarDrawable extends Drawable {
    private static final int DEFAULT_COLOR = 0xFF2E6BE5;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public AvatarDrawable(Context context, String text) {
        // Null becomes "", so draw needs only the isEmpty check.
        this.text = text == null ? "" : text;
        backgroundPaint.setColor(DEFAULT_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16 scaled pixels, so the text size follows the user's font-size setting.
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, backgroundPaint);
        if (!text.isEmpty()) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their average from the
            // centre puts the middle of the glyphs on the centre line. Example: ascent -15 and
            // descent 4 give baseline = centre + 5.5.
            float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, since setAlpha can make both layers partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
