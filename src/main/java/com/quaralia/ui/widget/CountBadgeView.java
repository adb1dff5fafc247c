/*
 * A centred text view that, on applyNormalStyle or applyMutedStyle, replaces its background with a
 * new rounded fill in that style's colour and sets white text. Until one of them is called it
 * keeps whatever background and text colour the layout gave it.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Unread-count badge: red for a normal conversation, grey when its notifications are muted.
 */
public class CountBadgeView extends AppCompatTextView {
    public CountBadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CountBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void applyNormalStyle() {
        applyStyle(Color.parseColor("#F5433B"));
    }

    public void applyMutedStyle() {
        applyStyle(Color.parseColor("#B3B7C1"));
    }

    private void applyStyle(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // 9 dp corners. On a badge 18 dp tall the ends become full semicircles.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 9);
        // A new drawable on each call, so the background is never shared with another view.
        setBackground(background);
        setTextColor(Color.WHITE);
    }
}
