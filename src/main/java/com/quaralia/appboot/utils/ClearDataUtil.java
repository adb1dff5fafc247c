/*
 * Resets the app by emptying its data folders. clearPublicFile empties the parent of the external
 * files directory, and clearPrivateFile the parent of the internal files directory. Both go
 * through deleteChildren, which works depth-first and keeps the top folder itself. One lazily
 * created instance is shared.
 */
package com.quaralia.appboot.utils;

import android.content.Context;

import java.io.File;

import app.core.AppContext;

/**
 * 重置应用：删除应用私有目录与外部存储目录下的文件
 */
public class ClearDataUtil {
    private static volatile ClearDataUtil instance;

    public static ClearDataUtil getInstance() {
        if (instance == null) {
            synchronized (ClearDataUtil.class) {
                if (instance == null) {
                    instance = new ClearDataUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 外部存储上的应用目录（files、cache）
     */
    public void clearPublicFile() {
        Context context = AppContext.getApplication();
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            // getExternalFilesDir returns null when external storage is unavailable, and then
            // nothing is deleted.
            deleteChildren(external.getParentFile());
        }
    }

    /**
     * 应用私有目录（files、cache、shared_prefs、databases…）
     */
    public void clearPrivateFile() {
        Context context = AppContext.getApplication();
        deleteChildren(context.getFilesDir().getParentFile());
    }

    private static void deleteChildren(File dir) {
        // A null directory or an unreadable listing ends the walk quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete removes only empty directories.
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
