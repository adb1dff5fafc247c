/*
 * A text view that turns into a "NEW" badge only when init() is called: red rounded background,
 * white centred text.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small red "NEW" badge shown next to an item when a newer version is available.
 */
public class NewVersionTipView extends AppCompatTextView {
    public NewVersionTipView(Context context) {
        super(context);
    }

    public NewVersionTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructors do not call this; until it runs the view is a plain text view.
     */
    public void init() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // 8 dp corners on the red fill.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("NEW");
    }
}
