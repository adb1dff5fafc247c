/*
 * Runs the same external-volume folder setup as JSetPackageNameLib but lets failures propagate. It
 * then reaches a static method of JSetPackageNameLib by name through reflection and returns its
 * int result. auth takes the package name from setupEnv, so a setup exception aborts the call
 * before any native code runs.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;

public class KeyPermissionInvoke {
    @SuppressWarnings("rawtypes")
    public static int auth(Context context, String value, String methodName, int time) throws Exception{
        String packageName = setupEnv(context);
        Class cls = Class.forName("cn.com.talvevo.android.ida.util.pki.cipher.lib.JSetPackageNameLib");
        // methodName must name a static method taking exactly (byte[], byte[], int), such as the
        // private native SetPackageName; otherwise NoSuchMethodException is thrown.
        Method method = cls.getDeclaredMethod(methodName,new Class[]{byte[].class,byte[].class,int.class});
        // Needed because the target is private; the null receiver in the invoke below works only
        // for static methods.
        method.setAccessible(true);
        Object ret = method.invoke(null,packageName.getBytes(),value.getBytes(),time);
        return Integer.valueOf(ret.toString());
    }
    
    public static  String setupEnv(Context context) throws Exception {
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
                throw e;
            }
        }
        return packageName;
    }
}
