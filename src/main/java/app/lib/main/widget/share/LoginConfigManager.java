/*
 * Singleton holding a share from another app until it is used. parseIntent stores the shared
 * stream URI as a string, hasPendingShare tests for it, prepare takes the IM type of the current
 * session, and release or handleUnsupported clears the share. goLogin restarts the app's launcher
 * entry while filePath stays set.
 */
package app.lib.main.widget.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.app.R;

import app.common.util.ToastUtil;
import app.util.UserSession;

/**
 * 其他应用分享进来的文件：启动和登录后据此进入"发送到"页面
 */
public class LoginConfigManager {
    private static final LoginConfigManager instance = new LoginConfigManager();

    /**
     * 待发送的文件
     */
    public String filePath = "";

    /**
     * 接收文件的 IM 插件（会话的 IM 类型）
     */
    public String serviceUrl = "";

    public static LoginConfigManager getInstance() {
        return instance;
    }

    /**
     * 读取分享意图中的文件（EXTRA_STREAM）
     */
    public void parseIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Stores the URI text, not a file-system path. A missing intent or extra clears any
        // earlier pending share.
        filePath = uri == null ? "" : uri.toString();
    }

    public boolean hasPendingShare() {
        return !TextUtils.isEmpty(filePath);
    }

    public void release() {
        // Clears only filePath; serviceUrl keeps its last value.
        filePath = "";
    }

    /**
     * 打开发送到页面前：文件发往当前会话的 IM 插件
     */
    public void prepare() {
        serviceUrl = UserSession.getInstance().getImType();
    }

    /**
     * 没有 IM 时不能发送：提示并放弃这次分享
     */
    public void handleUnsupported(Activity activity) {
        ToastUtil.show(activity.getString(R.string.sendto_unsupported));
        release();
        // Finishes the activity after clearing, so the share is dropped rather than kept for a
        // retry.
        activity.finish();
    }

    /**
     * 未登录：从启动页登录，登录后再进入发送到页面
     */
    public void goLogin(Context context) {
        // The launch intent is null when the package has no launcher activity, and then nothing
        // starts. NEW_TASK lets a non-Activity context start it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
