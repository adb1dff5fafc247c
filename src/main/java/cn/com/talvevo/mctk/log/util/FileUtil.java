/*
 * Offers file helpers for logging. write appends UTF-8 text to a file it creates on demand,
 * autoClear deletes a prefix's files older than a given number of days, and every I/O failure
 * during writing is swallowed.
 */
package cn.com.talvevo.mctk.log.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志文件的写入与清理。
 */
public class FileUtil {

    /**
     * 删除目录中以prefix开头、最后修改时间早于days天前的文件。
     */
    public static void autoClear(int days, String dirPath, String prefix) {
        // listFiles returns null when the path is not a readable directory, so that case and a
        // null path both end here.
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        // The 24L makes the sum use long arithmetic. For example, 30 days is 2,592,000,000 ms,
        // which would overflow an int.
        long limit = System.currentTimeMillis() - days * 24L * 3600L * 1000L;
        for (File f : files) {
            // Subdirectories are skipped, and a failed delete is ignored.
            if (f.isFile() && f.getName().startsWith(prefix) && f.lastModified() < limit) {
                f.delete();
            }
        }
    }

    /**
     * 建立文件（及其目录）；已存在时不变。
     */
    public static File createFile(String path) throws IOException {
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent directories are created first, or createNewFile would fail.
            parent.mkdirs();
        }
        if (!f.exists()) {
            f.createNewFile();
        }
        return f;
    }

    /**
     * 把内容追加到目录下的文件；写失败时放弃这条内容。
     */
    public static void write(Context context, CharSequence content, String dirPath, String fileName) {
        // The context is not used; the text is written the same way as the String overload.
        write(content.toString(), dirPath, fileName);
    }

    public static void write(String content, String dirPath, String fileName) {
        FileOutputStream out = null;
        try {
            // The second argument opens the file in append mode, so earlier messages are kept.
            out = new FileOutputStream(createFile(dirPath + File.separator + fileName), true);
            // Content is always encoded as UTF-8, independent of the platform default.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            // 日志写不进去时不影响调用者
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 已写入
                }
            }
        }
    }
}
