package app.ui.lock.gesture.codes;

/**
 * Request codes of the gesture screens (also passed as their "requestCode" extra).
 */
public final class GestureRequestCodes {
    /**
     * Unlock when the app starts.
     */
    public static final int defaultCode = 0;
    /**
     * Check the gesture before a protected action.
     */
    public static final int loginCode = 4001;
    /**
     * Check the gesture, then draw a new one.
     */
    public static final int createCode = 4002;

    private GestureRequestCodes() {
    }
}
