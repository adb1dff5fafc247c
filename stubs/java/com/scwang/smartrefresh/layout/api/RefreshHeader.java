/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served by Maven Central): the view shown
 * above the content while it is pulled down. Called members only.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /**
     * The pull moved: percent is offset / height, offset in pixels.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
}
