/*
 * Shows caller information in a text strip drawn over the top of the screen during a call, using a
 * system overlay window. All state is one static TextView: start creates and adds it, or only
 * changes its text if it already exists; update changes the text; stop removes it and clears the
 * field. The field is set only after addView succeeds, so without overlay permission isRunning
 * stays false and a later start tries again.
 */
package app.base.main.call;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 来电浮窗：通话期间在屏幕上方显示来电人信息（需悬浮窗权限）
 */
public final class CallStateHelper {

    /**
     * Non-null only while the overlay window is attached; every static method reads it, with no
     * locking.
     */
    private static TextView floatingView;

    private CallStateHelper() {
    }

    public static boolean isRunning() {
        return floatingView != null;
    }

    public static void start(Context context, String info) {
        if (floatingView != null) {
            update(info);
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(context);
        view.setBackgroundColor(0xCC2E6BE5);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(32, 24, 32, 24);
        view.setText(info);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        try {
            // addView throws when the overlay permission is missing, and the field then stays
            // null.
            windowManager.addView(view, params);
            floatingView = view;
        } catch (Exception e) {
            // 没有悬浮窗权限
            e.printStackTrace();
        }
    }

    public static void update(String info) {
        if (floatingView != null) {
            floatingView.setText(info);
        }
    }

    public static void stop(Context context) {
        if (floatingView == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.removeView(floatingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when removeView failed, so the next start builds a fresh view.
        floatingView = null;
    }
}
