/*
 * Supplies the plugin download directory, plugin under the internal files directory, creating it
 * on first use; one instance is shared.
 */
package com.quaralia.appboot.utils;

import java.io.File;

import app.core.AppContext;

/**
 * 启动修复用到的路径
 */
public class CommonUtil {
    private static volatile CommonUtil instance;

    public static CommonUtil getInstance() {
        if (instance == null) {
            synchronized (CommonUtil.class) {
                if (instance == null) {
                    instance = new CommonUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 插件apk的下载目录
     */
    public String getPluginApkPath() {
        // Built fresh on each call from the application's files directory.
        File dir = new File(AppContext.getApplication().getFilesDir(), "plugin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
