/*
 * Prepares per-app folders on external volumes, then passes the package name, a caller value and a
 * time argument to a native routine and returns its int result. Above API level 18, each volume
 * whose root holds an IO.SYS file is given an Android/data/<package>/ folder. Any exception during
 * that volume scan is swallowed, and the native call still runs.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;

public class JSetPackageNameLib {
    public static int SetupEnv(Context context, String value, int time) {
        String packageName = context.getPackageName();
        if (Build.VERSION.SDK_INT > 18) {
            context.getExternalFilesDir(null);
            try {
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", new Class[0]);
                String[] paths = (String[]) getVolumePathsMethod.invoke(sm, new Object[0]);
                for (int i = 0; i < paths.length; i++) {
                    if (new File(paths[i] + "/IO.SYS").exists() ) {
                        File mctkFile = new File(paths[i] + "/Android/data/" + packageName + "/");
                        if (!mctkFile.exists()) {
                            mctkFile.mkdirs();
                        }
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        // Both strings are encoded with the platform default charset before crossing into native
        // code.
        return SetPackageName(packageName.getBytes(), value.getBytes(), time);
    }
    
    private static native int SetPackageName(byte[] bytesPackageName, byte[] bytesValue, int time);

}
