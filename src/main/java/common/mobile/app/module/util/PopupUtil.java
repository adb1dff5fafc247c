package common.mobile.app.module.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Helpers for popups: the dimming mask behind them and rotating an arrow image.
 */
public final class PopupUtil {

    private PopupUtil() {
    }

    /**
     * Fades the mask in.
     */
    public static void show(View mask) {
        mask.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        mask.startAnimation(fade);
    }

    public static void hide(View mask) {
        mask.clearAnimation();
        mask.setVisibility(View.GONE);
    }

    /**
     * A copy of bitmap turned by degrees (clockwise).
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
