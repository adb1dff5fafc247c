/*
 * File helpers for the certificate cache: making Base64 text usable as a file name, writing a
 * stream to a file, and listing files by suffix.
 */
package cn.com.talvevo.mctk.common.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 证书缓存目录的文件工具（路径拼接、存在与删除见 CertFileUtil）。
 */
public class FileUtil {

    /**
     * 把Base64文本中的 '/' 换成 '-'，使之可作文件名。
     */
    public static String convertBase64Biagonal(String base64) {
        // Only '/' is replaced, while '+' and '=' stay; for example, "ab/c+=" becomes "ab-c+=".
        // The regex in replaceAll treats '/' literally.
        return base64 == null ? null : base64.replaceAll("/", "-");
    }

    /**
     * 把输入流写入文件（必要时建立目录），写完关闭输入流。
     */
    public static void copyFile(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        // Missing parent directories are created first; if that fails, opening the output stream
        // below throws.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buf = new byte[4096];
            int r;
            // Copies in 4096-byte chunks until read reports end of stream.
            while ((r = in.read(buf)) > 0) {
                out.write(buf, 0, r);
            }
        } finally {
            // Both streams are closed even when writing fails. The input is closed here as well,
            // so callers must not reuse it.
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    /**
     * 目录下以ext结尾的文件（不含子目录）；目录不存在时为空表。
     */
    public static List<File> loadFilesByEXT(String dir, String ext) {
        List<File> list = new ArrayList<File>();
        // A null dir, or a path that is missing, not a directory or unreadable, gives null from
        // listFiles and therefore an empty list.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                // Directories are skipped and the suffix test is case-sensitive; for example,
                // ".softpub" matches a.softpub but not a.SOFTPUB.
                if (f.isFile() && f.getName().endsWith(ext)) {
                    list.add(f);
                }
            }
        }
        return list;
    }
}
