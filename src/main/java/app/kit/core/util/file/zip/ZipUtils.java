/*
 * Extracts a zip archive into a directory through a shared instance. When a prefix is given, only
 * entries whose names start with it are extracted. Progress is reported in percent of uncompressed
 * bytes, and the return value is the number of bytes written.
 */
package app.kit.core.util.file.zip;

import android.os.RecoverySystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip包
 */
public class ZipUtils {
    private static final ZipUtils INSTANCE = new ZipUtils();

    public static ZipUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 把 src 解压到 dist 目录；prefix 非空时只解出以它开头的条目
     *
     * @return 解出的字节数，失败为 -1
     */
    public int unzip(String src, String dist, String prefix, RecoverySystem.ProgressListener progress) {
        File outDir = new File(dist);
        int written = 0;
        try (ZipFile zip = new ZipFile(src)) {
            // The first pass adds up the uncompressed sizes of all entries, counting unknown sizes
            // (-1) as 0. The prefix filter is not applied here, so the running percentage can stay
            // below 100 until the final report.
            long total = 0;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                total += Math.max(0, e.nextElement().getSize());
            }
            // The trailing separator stops a sibling directory from passing the check: with dist
            // "/a/out", the path "/a/out2/x" does not start with "/a/out/".
            String root = outDir.getCanonicalPath() + File.separator;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (prefix != null && !entry.getName().startsWith(prefix)) {
                    continue;
                }
                File target = new File(outDir, entry.getName());
                // 条目不能解到目标目录之外
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Creates parent directories for files whose directory entries come later or are
                // missing from the archive.
                target.getParentFile().mkdirs();
                byte[] buffer = new byte[8192];
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        written += len;
                    }
                }
                if (progress != null && total > 0) {
                    // Example: 3000 of 12000 bytes written gives 25. The 100L makes the product a
                    // long, and the result is capped at 100.
                    progress.onProgress((int) Math.min(100, written * 100L / total));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns -1, even if some files were already written, and the final 100
            // is not reported.
            return -1;
        }
        if (progress != null) {
            // A successful run always ends with 100, even when skipped entries kept the running
            // value lower.
            progress.onProgress(100);
        }
        return written;
    }
}
