package app.lib.main.widget.share;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 其他应用分享进来的文件：启动和登录后据此进入"发送到"页面
 */
public class LoginConfigManager {
    private static final LoginConfigManager instance = new LoginConfigManager();

    /**
     * 待发送的文件
     */
    public String filePath = "";

    public static LoginConfigManager getInstance() {
        return instance;
    }

    /**
     * 读取分享意图中的文件（EXTRA_STREAM）
     */
    public void parseIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getParcelableExtra(Intent.EXTRA_STREAM);
        filePath = uri == null ? "" : uri.toString();
    }

    public boolean hasPendingShare() {
        return !TextUtils.isEmpty(filePath);
    }

    public void release() {
        filePath = "";
    }
}
