/*
 * Installs CustomRefreshHeader as the header. The one-argument constructor delegates here, so each
 * construction sets the header exactly once.
 */
package com.quaralia.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout, with CustomRefreshHeader as its header.
 */
public class CustomRefreshLayout extends SmartRefreshLayout {

    public CustomRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new CustomRefreshHeader(context, null));
    }
}
