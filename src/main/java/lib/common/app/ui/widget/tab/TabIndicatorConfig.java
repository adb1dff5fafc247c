/*
 * Holds a tab indicator's color, height, width, corner radius and flat flag. Only width has a
 * setter here; every other value keeps its default of 0 or false.
 */
package lib.common.app.ui.widget.tab;

/**
 * Tab 指示条样式，尺寸单位 dp；0 表示未设置（用控件默认值）
 */
public class TabIndicatorConfig {
    private int color;
    private int height;
    private int width;
    private int cornerRadius;
    private boolean flat;

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isFlat() {
        return flat;
    }
}
