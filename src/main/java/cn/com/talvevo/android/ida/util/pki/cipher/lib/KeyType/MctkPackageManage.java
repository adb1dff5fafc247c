/*
 * Returns the app's package name after making sure an Android/data/<package>/ folder exists on
 * each external volume whose root holds an IO.SYS file. The folder work runs only above
 * JELLY_BEAN_MR2 (API 18), and any reflection or file error is rethrown to the caller.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib.KeyType;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;

public class MctkPackageManage {
	public static String getPackageName(Context context) throws Exception {
		String packageName = context.getPackageName();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			context.getExternalFilesDir(null);
			try {
				StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
				Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths");
				String[] paths = (String[]) getVolumePathsMethod.invoke(sm);
				for (int i = 0; i < paths.length; i++) {
					if (new File(paths[i] + "/IO.SYS").exists()) {
						File mctkFile = new File(paths[i] + "/Android/data/" + packageName + "/");
						if (!mctkFile.exists()) {
							mctkFile.mkdirs();
						}
					}
				}
			} catch (Exception e) {
				e.getMessage();
				throw e;
			}
		}
		return packageName;
	}
}
