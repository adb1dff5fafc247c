/*
 * Groups the callback types used while updating an applet package.
 */
package app.kit.hybrid.page.host;

/**
 * 小程序包更新的回调
 */
public interface UpdateCallbacks {
    /**
     * 后台下载并解压新包的结果
     */
    interface ResultListener {
        void onResult(boolean success);
    }
}
