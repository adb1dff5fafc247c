package app.core.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.quaralia.core.util.reflect.ResManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.core.AppContext;

/**
 * 文件工具：创建、写入、复制、删除、大小、打开与分享。
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left at the path.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Creates the file, and its parent folders, when it does not exist yet. True when the file exists afterwards.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the file's content with the text (UTF-8). True when it was written.
     */
    public static boolean writeFile(String path, String content) {
        if (!createFile(path)) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, false), StandardCharsets.UTF_8)) {
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies one file to the target path, creating the target's folders; an existing target is overwritten.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(target, false)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Size of a file in bytes (0 when it does not exist); a folder counts everything in it.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.isDirectory() ? getFolderSize(file) : file.length();
    }

    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Readable size: 0 gives "0B", 1536 gives "1.50KB", 5242880 gives "5.00MB".
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f%s", value, units[unit]);
    }

    /**
     * A content URI through the app's FileProvider (authority "&lt;package&gt;.fileprovider") when one is
     * declared, else the file URI.
     */
    public static Uri getFileUri(File file) {
        Context context = AppContext.getApplication();
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    public static Intent getInstallIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * MIME type from the file name's extension; "*&#47;*" when unknown.
     */
    private static String getMimeType(String fileName) {
        String ext = getExtension(fileName);
        String type = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    /**
     * Opens the file in an app that views its type. False when the file is missing or no app takes it.
     */
    public static boolean openFile(Activity activity, File file) {
        if (activity == null || file == null || !file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(file), getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void shareFile(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, file.getName());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Path of the file a picker returned. A content URI that has no file path is copied into the
     * cache folder first. Null when the intent carries no URI or the content cannot be read.
     */
    public static String getChooseFilePath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex("_data");
                if (dataIndex >= 0 && !TextUtils.isEmpty(cursor.getString(dataIndex))) {
                    return cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex) == null ? null : new File(cursor.getString(nameIndex)).getName();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment() == null ? String.valueOf(System.currentTimeMillis()) : new File(uri.getLastPathSegment()).getName();
        }
        File target = new File(context.getCacheDir(), "choose" + File.separator + name);
        target.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target, false)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Icon of the file type: the mipmap "document_&lt;extension&gt;" (lower case); 0 when there is none.
     */
    public static int getFileIconType(String fileName) {
        String ext = getExtension(fileName);
        return TextUtils.isEmpty(ext) ? 0 : ResManager.getMipmapInt("document_" + ext);
    }

    /**
     * Icon for a path: the folder icon for a folder, else the file type's icon, else the default document icon.
     */
    public static int getFileIcon(String path) {
        if (path != null && new File(path).isDirectory()) {
            return ResManager.getMipmapInt("doc_icon_folder");
        }
        int id = getFileIconType(path);
        return id != 0 ? id : ResManager.getMipmapInt("document_default");
    }

    /**
     * Lower-case extension without the dot; "" when the name has none.
     */
    private static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
