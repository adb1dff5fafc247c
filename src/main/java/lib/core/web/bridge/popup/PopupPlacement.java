/*
 * Holds only the Direction enum: the four sides a popup can take relative to its anchor.
 */
package lib.core.web.bridge.popup;

/**
 * 弹出框相对锚点的位置
 */
public class PopupPlacement {
    public enum Direction {
        LEFT, RIGHT, UP, DOWN
    }
}
