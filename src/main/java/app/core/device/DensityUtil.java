/*
 * Converts dp and sp to pixels by scaling with the display metrics' density or scaledDensity and
 * rounding the result. It also reads screen sizes and the status bar height from the resources of
 * the given context.
 */
package app.core.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.core.AppContext;

/**
 * dp/sp to pixel conversion and screen sizes. The forms without a Context use the application's
 * display metrics.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return dp2px(AppContext.getContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        // The value is rounded, not truncated: 1.5 dp at density 3.0 gives 4.5, which rounds to 5
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(float sp) {
        return Math.round(sp * AppContext.getContext().getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width and height in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The status bar height is a platform dimen looked up by name. getIdentifier gives 0 when
        // the resource is absent, and the method then returns 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
