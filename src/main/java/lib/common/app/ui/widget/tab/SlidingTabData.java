/*
 * Carries a sliding tab bar's titles, selected position and appearance options as mutable fields
 * that other code sets and reads through accessors. The class checks nothing itself, so a current
 * tab outside the title list, or any other value, is kept exactly as given. Every numeric option
 * and the indicator start out at their Java defaults until a setter runs.
 */
package lib.common.app.ui.widget.tab;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动 Tab 栏（CustomTabLayout）的数据和样式：标题、当前项、指示条、文字颜色和大小；数值 0 表示未设置
 */
public class SlidingTabData {
    /**
     * Starts as an empty list rather than null. setTitles stores the caller's list itself, so
     * later changes to that list, or to the one getTitles returns, change these titles.
     */
    private List<String> titles = new ArrayList<>();
    private int currentTab;
    /**
     * Null until setIndicator is called.
     */
    private TabIndicatorConfig indicator;
    private int tabGravity;
    private int textGravity;
    private int indicatorGravity;
    private boolean indicatorEnabled;
    private int tabPadding;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int selectedTextSize;
    private int unselectedTextSize;
    private int textStyle;
    private boolean bottomDivider;
    private int tabHeight;
    private int dividerWidth;
    /**
     * 页面滑动时同步选中对应的 Tab
     */
    private boolean syncScroll = true;

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Stored as given, with no check against the size of the title list.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public TabIndicatorConfig getIndicator() {
        return indicator;
    }

    public void setIndicator(TabIndicatorConfig indicator) {
        this.indicator = indicator;
    }

    public void setTabGravity(int tabGravity) {
        this.tabGravity = tabGravity;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setIndicatorEnabled(boolean indicatorEnabled) {
        this.indicatorEnabled = indicatorEnabled;
    }

    public int getTabPadding() {
        return tabPadding;
    }

    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getUnselectedTextColor() {
        return unselectedTextColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setUnselectedTextSize(int unselectedTextSize) {
        this.unselectedTextSize = unselectedTextSize;
    }

    /**
     * 0：选中项文字加粗；其他值：都不加粗
     */
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public int getUnselectedTextSize() {
        return unselectedTextSize;
    }

    /**
     * The field starts at 0, so the selected tab is bold unless setTextStyle is given another
     * value.
     */
    public int getTextStyle() {
        return textStyle;
    }

    public boolean hasBottomDivider() {
        return bottomDivider;
    }

    public boolean isSyncScroll() {
        return syncScroll;
    }
}
