/*
 * Helpers for device setup: copying native libraries from assets into the app's private jniLibs
 * directory, producing device identifiers from telephony or build fields, and reading the external
 * files path. Both copy methods overwrite their targets on every call, print any failure, and
 * signal it by returning an empty string instead of throwing.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 获取设备ID
 */
public class DeviceUtil {

    /**
     * 将assets中的so拷贝到指定目录下
     *
     * @param context 上下文
     * @param fileName 文件名称
     * return SO文件路径
     */
    public static String copyFileFromAssets(Context context, String fileName) {

        boolean success = false;

        // getDir creates the private jniLibs directory if it is absent.
        File dir = context.getDir("jniLibs", Context.MODE_PRIVATE);
        File soFile = new File(dir.getAbsolutePath() + File.separator + fileName);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(fileName);
            File targetFile = new File(soFile.getAbsolutePath());

            if(!targetFile.exists()){
              targetFile.createNewFile();
            }
            // FileOutputStream truncates the file, so an older copy is replaced by the current
            // asset.
            fos = new FileOutputStream(targetFile);
            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            //关闭输入流
            fos.close();
            is.close();
            // success becomes true only after both streams close without error; on an IOException
            // the caller gets an empty string.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }
        return success ? soFile.getAbsolutePath() : "";
    }

  /**
   * 将assets 中的so文件拷贝到制定 路径下
   *
   * @return SO文件所在的文件夹
   */
  public static final String copysoFileFromAssets(Context context) {
    try {
      // Each name is an asset subfolder. Missing or empty folders are skipped, and each one found
      // is mirrored as a folder of the same name under jniLibs.
      String[] abis = {"jitArm32", "jitArm64", "jitX86_64", "jitX86"};
      AssetManager assetManager = context.getAssets();
      File dir = context.getDir("jniLibs", Context.MODE_PRIVATE);
      for (String abi : abis) {
        String[] fileNames = assetManager.list(abi);
        if (fileNames != null && fileNames.length > 0) {
          File file1 = new File(dir, File.separator + abi + File.separator);
          if (!file1.exists()) {
            file1.mkdirs();
          }
          for (String fileName :
              fileNames) {
            File file2 = new File(file1.getAbsolutePath() + File.separator + fileName);
            if (!file2.exists()) {
              file2.createNewFile();
            }
            // If open or a copy fails, the outer catch returns an empty string and leaves the
            // files copied so far in place.
            InputStream is = assetManager.open(abi + File.separator + fileName);
            FileOutputStream fops = null;
            try {
              fops = new FileOutputStream(file2);
              byte[] bytes = new byte[1024];
              int len;
              while ((len = is.read(bytes)) != -1) {
                fops.write(bytes, 0, len);
              }
              is.close();
              fops.close();
            } finally {
              closeQuietly(is);
              closeQuietly(fops);
            }
          }
        }
      }
      // Returns the jniLibs root; the ABI subfolders lie beneath it.
      return dir.getAbsolutePath();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return "";
  }

    /**
     * Returns the telephony device ID, or a fixed fallback string when the lookup throws or yields
     * null or empty.
     */
    public static String genDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String telDeviceId = telephonyManager.getDeviceId();
            System.out.println("genDeviceId:telDeviceId==>" + telDeviceId);
            deviceId = telDeviceId;
        } catch (Throwable e) {
            String message = e.getMessage();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "androidpad";
        }
        return deviceId;
    }

    /**
     * Builds a 15-character string: the prefix 35 followed by the last digit of the length of each
     * of 13 Build fields. For example, a MODEL of length 12 adds the digit 2. Devices whose fields
     * have the same lengths get the same value, and a null field ends in the catch with an empty
     * result.
     */
    public static String getPseudoUniqueId() {
        String returnId = "";
        try {
            // We make a long string using a lot of different system numbers
            String pseudoUnique = "35" + Build.BOARD.length() % 10
                    + Build.BRAND.length() % 10
                    + Build.CPU_ABI.length() % 10
                    + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10
                    + Build.HOST.length() % 10
                    + Build.ID.length() % 10
                    + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10
                    + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10
                    + Build.TYPE.length() % 10
                    + Build.USER.length() % 10;

            System.out.println("genDeviceId:uniqueId===>" + pseudoUnique);
            returnId = pseudoUnique;
        } catch (Exception e) {
            String message = e.toString();
        }

        return returnId;
    }

    /**
     * 获取应用外部文件目录路径
     */
    public static String getFilePath(Context context) {
        String path = "";
        // getExternalFilesDir returns null when shared storage is unavailable, and the result is
        // then an empty string.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            path = externalDir.getPath();
        }
        return path;
    }

    /**
     * Used by the copy methods' finally blocks to close streams that may already be closed or
     * null; close errors are ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

}
