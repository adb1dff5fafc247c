/*
 * Extends the pull-to-refresh layout so that, whatever header a caller sets, a CustomRefreshHeader
 * is installed instead. Each move of that header is relayed to an optional listener registered
 * through setOnMoveListener.
 */
package com.quaralia.app.project.util;

import android.content.Context;
import android.util.AttributeSet;

import app.filing.FaceStatusListener;

import com.quaralia.ui.widget.refresh.CustomRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BztCustomRefreshLayout extends SmartRefreshLayout {

    public FaceStatusListener moveListener;

    public BztCustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BztCustomRefreshLayout(Context context) {
        super(context);
    }

    // 始终使用自定义头部，并把下拉移动事件转发给监听器
    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        // The header argument is ignored and a fresh header is built on each call. The listener
        // field is read at move time, so it can be set before or after the header.
        CustomRefreshHeader newHeader = new CustomRefreshHeader(getContext(), null) {
            @Override
            public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

                super.onMoving(isDragging, percent, offset, headerHeight, extendHeight);
                // With no listener, forwarding is skipped; the header still animates through the
                // super call above.
                if (moveListener != null)
                    moveListener.onStatusChanged(isDragging, percent, offset, headerHeight, extendHeight);
            }

        };

        return super.setRefreshHeader(newHeader);
    }

    public void setOnMoveListener(FaceStatusListener listener) {
        this.moveListener = listener;
    }
}
