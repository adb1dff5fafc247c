/*
 * Copies one asset into path under newFileName, creating the folder if needed, and returns the
 * destination path whether or not the copy worked. A destination file that already exists is left
 * untouched and is not overwritten.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import android.content.Context;

import cn.com.talvevo.mctk.log.config.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyFileFromAssets {

  public static String copy(Context context, String fileName, String path,
      String newFileName) {
    InputStream inputStream = null;
    FileOutputStream fileOutputStream = null;
    String filePath = path + File.separator + newFileName;
    File folder = new File(path);
    if (!folder.exists()) {// 如果文件夹不存在,则建立新文件夹
      // mkdir creates only the last level, so the parent of path must already exist.
      folder.mkdir();
    }
    try {
      int n = 0;
      File file1 = new File(filePath);
      if (!file1.exists()) {
        inputStream = context.getResources().getAssets().open(fileName);
        fileOutputStream = new FileOutputStream(filePath);
        byte[] buffer = new byte[7 * 1024];
        // The loop ends when read returns zero or less, which covers the end of the stream (-1).
        while ((n = inputStream.read(buffer)) > 0) {
          fileOutputStream.write(buffer, 0, n);
        }
      }
    } catch (Throwable ex) {
      // Errors are logged and swallowed. A partly written file is removed so the next call copies
      // it again.
      MLog.e("CopyFileFromAssets", "copy", ex);
      if (fileOutputStream != null) {
        new File(filePath).delete();
      }
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // The path comes back even after a failure, so callers must check that the file exists.
    return filePath;
  }

}
