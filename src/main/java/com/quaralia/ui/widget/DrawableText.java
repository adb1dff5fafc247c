/*
 * A text view that can show one compound icon on a chosen side and, when click animation is on,
 * drops to 60% opacity while pressed. Click and long-press handling stays with the superclass.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view used as a button; with click animation it dims while pressed.
 */
public class DrawableText extends AppCompatTextView {
    public boolean clickAnimation = false;

    public DrawableText(Context context) {
        super(context);
    }

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the icon at position 0 left, 1 top, 2 right or 3 bottom and clears the other sides.
     */
    public void setIcon(int resId, int position) {
        // The other three slots stay null, which removes any icon set earlier on those sides. A
        // position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        android.graphics.drawable.Drawable[] drawables = new android.graphics.drawable.Drawable[4];
        drawables[position] = androidx.core.content.ContextCompat.getDrawable(getContext(), resId);
        // Intrinsic bounds draw the icon at its own size.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
        // Both values make the view clickable, which the isClickable check in onTouchEvent
        // requires before dimming.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only alpha changes here; every event still reaches super, so clicks keep working.
        if (clickAnimation && isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL restores full opacity too, so the view does not stay dimmed when a parent
                // takes over the gesture.
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
