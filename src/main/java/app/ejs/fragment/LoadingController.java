/*
 * Keeps one process-wide instance with a public dialog field that callers set. hide dismisses that
 * dialog only if it is showing, and always clears the reference.
 */
package app.ejs.fragment;

import android.app.Dialog;

/**
 * 打开网页前显示的全局加载框；网页页面建好后关闭
 */
public class LoadingController {
    private static final LoadingController INSTANCE = new LoadingController();

    public Dialog dialog;

    public static LoadingController getInstance() {
        return INSTANCE;
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
