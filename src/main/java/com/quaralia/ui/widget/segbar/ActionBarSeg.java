/*
 * Holds only the callback type that reports the selected segment index.
 */
package com.quaralia.ui.widget.segbar;

/**
 * 导航栏中的分段选择
 */
public class ActionBarSeg {
    public interface OnSegSelectListener {
        void onSegSelected(int index);
    }
}
