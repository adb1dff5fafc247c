package app.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.core.AppContext;
import app.core.file.FileUtils;

/**
 * 应用文件目录。根目录是应用的外部文件目录（没有时用内部文件目录）；返回的目录路径都以分隔符结尾。
 */
public class PathUtil {

    private static final String ATTACH = "Attach";
    private static final String DOWNLOAD = "Download";
    private static final String CACHE = "Cache";
    private static final String SCREENSHOT = "Screenshot";

    /**
     * The root folder, without a trailing separator.
     */
    public static String getStorageDir() {
        Context context = AppContext.getApplication();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath();
    }

    public static String getRootPath() {
        return getStorageDir() + File.separator;
    }

    /**
     * Where files the user opens from the file manager live (the root).
     */
    public static String getDefaultPath() {
        return getRootPath();
    }

    public static String getDownloadDir() {
        return dir(DOWNLOAD);
    }

    public static String getScreenshotDir() {
        return dir(SCREENSHOT);
    }

    public static String getCachePath() {
        return dir(CACHE);
    }

    /**
     * Folder of the attachments of one type, e.g. "doc" gives "&lt;root&gt;/Attach/doc/"; an empty type gives the attachment folder.
     */
    public static String getTypeDir(String type) {
        String attach = dir(ATTACH);
        return TextUtils.isEmpty(type) ? attach : attach + type + File.separator;
    }

    /**
     * Creates every folder above that is missing.
     */
    public static void initPaths() {
        for (String name : new String[]{ATTACH, DOWNLOAD, CACHE, SCREENSHOT}) {
            new File(getStorageDir(), name).mkdirs();
        }
    }

    /**
     * Readable size of the attachment and cache folders, e.g. "0B" or "1.50MB".
     */
    public static String getCacheSize() {
        return FileUtils.formatSize(FileUtils.getFolderSize(new File(dir(ATTACH))) + FileUtils.getFolderSize(new File(dir(CACHE))));
    }

    /**
     * Empties the attachment and cache folders (the folders stay).
     */
    public static void clearCache() {
        for (String name : new String[]{ATTACH, CACHE}) {
            File[] children = new File(getStorageDir(), name).listFiles();
            if (children != null) {
                for (File child : children) {
                    FileUtils.deleteFile(child);
                }
            }
        }
    }

    private static String dir(String name) {
        return getStorageDir() + File.separator + name + File.separator;
    }
}
