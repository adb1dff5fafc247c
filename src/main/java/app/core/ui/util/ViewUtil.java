package app.core.ui.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers: sizes and paddings in dp, margins in pixels, background colours.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    private static int dp(View view, float dp) {
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }

    /**
     * Width and height in dp.
     */
    public static void setSize(View view, int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(dp(view, widthDp), dp(view, heightDp));
        } else {
            params.width = dp(view, widthDp);
            params.height = dp(view, heightDp);
        }
        view.setLayoutParams(params);
    }

    /**
     * Width in dp, and the height too when it is given.
     */
    public static void setWidth(View view, int widthDp, Integer heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = dp(view, widthDp);
            if (heightDp != null) {
                params.height = dp(view, heightDp);
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets the margin in pixels on one side: Gravity.START, END, TOP or BOTTOM.
     */
    public static void applyMargin(View view, int margin, int side) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
        switch (side) {
            case Gravity.START:
                params.setMarginStart(margin);
                break;
            case Gravity.END:
                params.setMarginEnd(margin);
                break;
            case Gravity.TOP:
                params.topMargin = margin;
                break;
            case Gravity.BOTTOM:
                params.bottomMargin = margin;
                break;
            default:
                return;
        }
        view.setLayoutParams(params);
    }

    /**
     * Horizontal and vertical padding in dp.
     */
    public static void setPaddingDp(View view, int horizontalDp, int verticalDp) {
        int h = dp(view, horizontalDp);
        int v = dp(view, verticalDp);
        view.setPadding(h, v, h, v);
    }

    /**
     * The view's background when it is a GradientDrawable (a shape), else null.
     */
    public static GradientDrawable getGradientBackground(View view) {
        Drawable background = view.getBackground();
        return background instanceof GradientDrawable ? (GradientDrawable) background : null;
    }

    /**
     * Recolours a shape background keeping its shape; any other background is replaced by the
     * colour.
     */
    public static void setBackgroundColor(View view, int color) {
        GradientDrawable shape = getGradientBackground(view);
        if (shape != null) {
            shape.setColor(color);
        } else {
            view.setBackground(new ColorDrawable(color));
        }
    }

    /**
     * Height the view wants at its current width (or unbounded when not laid out yet).
     */
    public static int measureHeight(View view) {
        int width = view.getWidth();
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
