/*
 * Builds paths to the app's files folder on external storage, laid out as
 * root/Android/data/package/files, and optionally to a named file inside it. Both getters return
 * null when the context is null or external storage is not mounted. Only the one-argument getter
 * creates the folder. Every method is static synchronized, so calls serialize on the class.
 */
package cn.com.talvevo.mctk.net.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtil {
	public static final String DIR_ANDROID = "Android";
	private static final String DIR_CACHE = "cache";
	private static final String DIR_DATA = "data";
	private static final String DIR_FILES = "files";
	private static String TAG = "StorageUtil";
	
	/**
	 * externalStorage/Android/data/productPackage/files/
	 * @param externalStorage
	 * @param productPackage
	 * @return
	 */
	public synchronized static File buildExternalStorageAppFilesDirs(String externalStorage, String productPackage) {
		File dirs = buildPath(externalStorage, DIR_ANDROID, DIR_DATA, productPackage, DIR_FILES);
		return dirs;
	}

	/**
	 * Joins parent and each name in order without touching the disk: ("/sdcard", "Android",
	 * "data", "com.x", "files") gives /sdcard/Android/data/com.x/files, and with no names the
	 * result is just parent.
	 */
	public synchronized static File buildPath(String parent, String... names) {
		File result = null;
		result = new File(parent);

		for (String fileName : names) {
			result = new File(result, fileName);
		}
		return result;
	}
	/**
	 * 如果context或fileName为null,或外部存储未挂载,则返回null
	 * @param context
	 * @param fileName
	 * @return
	 */
	public synchronized static File getExternalStorageAppFilesFile(Context context, String fileName) {
		File result = null;
		if (context == null) {
			return result;
		}
		if (fileName == null) {
			return result;
		}
		// Determine whether the external storage state?
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return result;
		} else {
			File dirs = buildExternalStorageAppFilesDirs(Environment.getExternalStorageDirectory().getAbsolutePath(),
					context.getPackageName());
			
			// Neither the file nor its folders are created here, so the path may not exist yet.
			result = new File(dirs,fileName);
			
			return result;
		}
	}
	/**
	 * 用于统一获取根目录文件夹,不存在时创建
	 * @param context
	 * @return
	 */
	public synchronized static File getExternalStorageAppFilesFile(Context context) {
		File dirs = null;
		if (context == null) {
			return dirs;
		}
		// Determine whether the external storage state?
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return dirs;
		} else {
			dirs = buildExternalStorageAppFilesDirs(Environment.getExternalStorageDirectory().getAbsolutePath(),
					context.getPackageName());
			
			if(dirs != null){
				String info = "dirs_absolutepath:" + dirs.getAbsolutePath() + ",exists:" +dirs.exists();
				
				if(!dirs.exists()){
					info = "dirs_absolutepath:" + dirs.getAbsolutePath() + ",create success";
						// dirs is returned whether or not mkdirs succeeds.
						dirs.mkdirs();		
				}
			}
			return dirs;
		}
	}
	
}
