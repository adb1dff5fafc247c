/*
 * Callback that receives the position of a tab the user has chosen.
 */
package lib.common.app.ui.widget.tab;

/**
 * 点击选中某个 Tab
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);
}
