/*
 * Locates and deletes temporary web-app page caches kept under the app cache directory, one folder
 * per login id and app id.
 */
package app.bradetec;

import android.text.TextUtils;

import app.core.AppContext;

import java.io.File;

/**
 * 小程序页面的临时缓存，按登录账号和appid分目录：cacheDir/ejs/&lt;loginid&gt;/&lt;appid&gt;
 */
public class WebCacheManager {
    private static final WebCacheManager INSTANCE = new WebCacheManager();

    public static WebCacheManager getInstance() {
        return INSTANCE;
    }

    public File getCacheDir(String loginId, String appId) {
        // Example: loginId "u1" and appId "a2" give cacheDir/ejs/u1/a2.
        return new File(new File(new File(AppContext.getApplication().getCacheDir(), "ejs"), loginId), appId);
    }

    public void removeCache(String loginId, String appId) {
        // Without an app id the path would be the whole login folder, so nothing is deleted.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        delete(getCacheDir(loginId == null ? "" : loginId, appId));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because File.delete cannot remove a non-empty folder; a failed delete
        // is ignored.
        file.delete();
    }
}
