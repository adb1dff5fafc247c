/*
 * Shows a centered 24dp spinner whose opacity follows the pull: onMoving sets alpha to the drag
 * percent, capped at 1.
 */
package com.quaralia.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Pull-to-refresh header: a spinner that fades in as the content is pulled down.
 */
public class CustomRefreshHeader extends FrameLayout implements RefreshHeader {
    public ProgressBar progressBar;

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // For example, percent 0.4 gives alpha 0.4, and 1.6 gives full opacity.
        progressBar.setAlpha(Math.min(1f, percent));
    }
}
