/*
 * Callback for clicks on the left and right buttons of a web page's floating navigation group.
 */
package app.base.listener;

/**
 * 网页浮动导航按钮组（左按钮、右按钮）的点击
 */
public interface NavButtonListener {
    void onLeftButtonClick();

    void onRightButtonClick();
}
