/*
 * Builds paths under the shared external storage root in the Android/data/<package>/files layout,
 * for use when the platform's own external files directory is unavailable. Every method is static
 * and synchronized on the class.
 */
package cn.com.talvevo.mctk.lincense.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储介质路径管理工具类
 */
public final class StorageUtil {
	
	private static String TAG = LicUtil.TAG;
	
	public static final String DIR_ANDROID = "Android";
	
	private static final String DIR_DATA = "data";
	
	private static final String DIR_CACHE = "cache";
	
	private static final String DIR_FILES = "files";
	
	public static synchronized File buildExternalStorageAppFilesDirs(String prefix, String packageName) {
        return buildPath(prefix, DIR_ANDROID, DIR_DATA, packageName, DIR_FILES);
    }
	
	/**
	 * Each segment is nested under the previous one. For prefix "/sdcard" and segments "Android",
	 * "data", "com.x" and "files", the result is /sdcard/Android/data/com.x/files. Nothing is
	 * created on disk.
	 */
	public static synchronized File buildPath(String prefix, String... dir) {
        File file = new File(prefix);
        for (String name : dir) {
            file = new File(file, name);
        }
        return file;
    }
	
	/**
	 * 获取外部存储卡指定目录下的路径
	 * @param context
	 * @return
	 */
	public static synchronized File getExternalStorageAppFilesFile(Context context, String fileName){
		// Returns a File inside the app's files directory without creating either one. The result
		// is null for a null context or file name, or when storage is not mounted.
		if(context == null){
			return null;
		}
		if(fileName == null){
			return null;
		}
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = buildExternalStorageAppFilesDirs(Environment.getExternalStorageDirectory().getAbsolutePath(),context.getPackageName());
			return new File(file,fileName);
		}
		return null;
	}
	
	/**
	 * 获取外部存储卡路径
	 * @param context
	 * @return
	 */
	public static synchronized File getExternalStorageAppFilesFile(Context context){
		// Returns null unless storage is mounted. Otherwise it creates the directory if missing
		// and ignores whether mkdirs succeeds, so LicUtil's existence check is what catches a
		// failure.
		if(context == null){
			return null;
		}
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = buildExternalStorageAppFilesDirs(Environment.getExternalStorageDirectory().getAbsolutePath(),context.getPackageName());
			if(file != null){
				StringBuffer sb = new StringBuffer();
				sb.append("dirs_absolutepath:").append(file.getAbsolutePath()).append(",exists:").append(file.exists());
				if(!file.exists()){
					file.mkdirs();
				}
				return file;
			}
		}
		return null;
	}
	
}
