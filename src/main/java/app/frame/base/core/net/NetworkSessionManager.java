/*
 * Singleton whose release call flushes the WebView CookieManager, so cookies held in memory are
 * written to persistent storage.
 */
package app.frame.base.core.net;

import android.webkit.CookieManager;

/**
 * 网页会话：页面关闭时把会话Cookie写入存储
 */
public class NetworkSessionManager {
    private static final NetworkSessionManager INSTANCE = new NetworkSessionManager();

    public static NetworkSessionManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        CookieManager.getInstance().flush();
    }
}
