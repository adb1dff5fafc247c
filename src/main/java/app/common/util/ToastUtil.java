/*
 * Shows a short toast from any thread. A call on the main thread shows it at once; a call from any
 * other thread reposts the same call to the main looper, where it takes the first branch.
 */
package app.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.AppContext;

/**
 * Short toasts over the application context, from any thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getApplication(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }
}
