/*
 * Makes sure per-app folders exist on external storage. On API levels 19 to 27, createKeyDir lists
 * storage volumes through the hidden StorageManager.getVolumePaths method and creates
 * Android/data/<package> on each volume that holds an IO.SYS file. On 28 and later it defers to
 * createJitDefaultDir, which relies on getExternalFilesDir creating the app folder and calls
 * StorageUtil only when storage is mounted but no directory was returned. Levels 18 and below do
 * nothing.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import cn.com.talvevo.mctk.log.config.MLog;

import java.io.File;
import java.lang.reflect.Method;

/**
 * the directory where the files are saved
 *
 */
public class ExternalFilesDirUtil {
  /**
   * init the dirctory is xxxx/Android/data/XXX
   * 初始化文件夹
   */
  public static final void createJitDefaultDir(Context context) {
    int sdkInt = Build.VERSION.SDK_INT;
    MLog.e("createDir", "SDK_INT--->" + sdkInt);
    String state = Environment.getExternalStorageState();
    MLog.e("createDir", "state--->" + state);
    File path = context.getExternalFilesDir(null);
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      if (path == null) {
        // Its result is not used here; the call is made only for its effect.
        StorageUtil.getExternalStorageAppFilesFile(context);
      }
    }
  }


  public static final void createKeyDir(Context context) {
    int SDK_INT = Build.VERSION.SDK_INT;
    File packageName = null;
    MLog.e("createKeyDir", "SDK_INT--->" + SDK_INT);
    if (SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // Called for its side effect of creating the primary volume's app folder; the returned File
      // is not used.
      File file = context.getExternalFilesDir(null);
      if (SDK_INT < Build.VERSION_CODES.P) {
        try {
          StorageManager stgManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
          Class stgManagerCls = stgManager.getClass();
          // getVolumePaths is a hidden no-argument method
          Method getStorageVolume = stgManagerCls.getMethod("getVolumePaths");
          String[] path = (String[]) getStorageVolume.invoke(stgManager);
          for (int i = 0; i < path.length; i++) {
            File internal_key = new File(path[i] + "/IO.SYS");
            // Only volumes that carry this marker file get a folder; the others are left alone.
            if (internal_key.exists()) {
              packageName = new File(path[i] + "/Android/data/" + context.getPackageName() + "/");
              if (!packageName.exists()) {
                MLog.e("createKeyDir", "packagePath--->" + packageName + " create success.");
                packageName.mkdirs();
              }
            }
          }
        } catch (Exception e) {
          // Reflection or I/O failures are logged, and the loop stops at the first failing volume.
          MLog.e("createKeyDir", "Exception", e);
        }
      } else {
        createJitDefaultDir(context);
      }
    }
  }

}
