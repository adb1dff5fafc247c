/*
 * Keeps a checked flag and draws it as a rounded track with a round thumb, at the right end when
 * checked and at the left otherwise. A click flips the flag and notifies the listener through
 * performClick; setChecked only redraws, so state set from code never reaches the listener.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a track and a thumb. A tap toggles it and tells the listener; setChecked
 * only changes the state shown.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the View's own touch handling call performClick on a tap.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Redraws only on an actual change.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggles before notifying, so the listener sees the new value. super.performClick then
        // runs any OnClickListener.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 x 31 dp. resolveSize keeps this within an AT_MOST limit and gives way to an
        // EXACTLY size from the parent.
        setMeasuredDimension(resolveSize(Math.round(51 * density), widthMeasureSpec),
                resolveSize(Math.round(31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height: the track ends are semicircles and the thumb centre sits one radius in
        // from either end.
        float radius = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(checked ? 0xFF4CD964 : 0xFFE5E5E5);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The thumb is smaller than the track radius by 6% of the height, leaving a thin rim of
        // track colour. Example: at h = 31 the thumb radius is 15.5 - 1.86, about 13.6.
        float inset = h * 0.06f;
        canvas.drawCircle(checked ? w - radius : radius, radius, radius - inset, paint);
    }
}
