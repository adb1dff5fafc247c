/*
 * A button that wraps any click listener set on it and blocks repeat clicks for 500 ms.
 * setOnClickListener installs the button itself as the platform listener and keeps the caller's
 * listener. onClick then turns clickability off, posts a runnable that turns it back on, and
 * forwards to the stored listener. onTouchEvent dims the button only while it is pressed and
 * clickable.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class FrmButton extends AppCompatButton implements View.OnClickListener {
    public View.OnClickListener clickListener;

    public FrmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void enableClick() {
        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // Taps within the next 500 ms find the view non-clickable, so a second tap 200 ms after
        // the first does not reach the stored listener.
        setClickable(false);
        postDelayed(this::enableClick, 500);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            setAlpha(1f);
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(this);
        this.clickListener = l;
    }

    @Deprecated
    public void setSaveClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
