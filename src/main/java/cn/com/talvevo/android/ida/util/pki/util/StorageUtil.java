/*
 * Builds File paths on external storage of the form root/Android/data/<package>/files, optionally
 * with a file name appended. Every method is static synchronized, so all of them share the class
 * lock. Only the one-argument getExternalStorageAppFilesFile creates directories; the other
 * methods just compose File objects.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import android.content.Context;
import android.os.Environment;

import cn.com.talvevo.mctk.log.config.MLog;

import java.io.File;

/**
 * @category 文件外部存储工具类
 */
public final class StorageUtil {
	private static String TAG = "StorageUtil";

	/**
	 * 目录：Android 二级目录
	 */
	public static final String DIR_ANDROID = "Android";

	/**
	 * 目录：data 三级目录
	 */
	private static final String DIR_DATA = "data";

	/**
	 * 目录：cache 三级目录
	 */
	@SuppressWarnings("unused")
	private static final String DIR_CACHE = "cache";

	/**
	 * 目录：files 三级目录
	 */
	private static final String DIR_FILES = "files";

	/**
	 * 获取带包名的的外部存储文件路径<br/>
	 * 如：srcPath/Android/data/cn.com.talvevo.pki.app/files/
	 * 
	 * @param srcPath
	 *            路径
	 * @param packName
	 *            包名
	 */
	public static synchronized File buildExternalStorageAppFilesDirs(
			String srcPath, String packName) {
		// For example, srcPath "/sdcard" with package "p" gives /sdcard/Android/data/p/files.
		return buildPath(srcPath, DIR_ANDROID, DIR_DATA, packName, DIR_FILES);
	}

	/**
	 * 虚拟路径合并
	 * srcBasePath路径下，增加一级目录结构，如：SD卡下的PKI插件用于创建文件夹：Android/data/cn.com.talvevo.pki.app/files/
	 * 
	 * @param basePath
	 * @param paths
	 * @return
	 */
	public static synchronized File buildPath(String basePath,String... paths) {
		// Each segment nests under the previous File, so buildPath("/a", "b", "c") yields /a/b/c.
		// With no segments the result is just basePath.
		File file = new File(basePath);
		for(String path:paths){
			file = new File(file,path);			
		}
		return file;
	}
	
	/**
	 * 获取创建的各级路径下的文件带名称的文件<br/>
	 * 如：srcBasePath路径下的b.file:srcBasePath/b.file<br/>
	 * srcBasePath路径下，增加一级目录结构，如：SD卡下的PKI插件用于创建文件夹：Android/data/cn.com.talvevo.pki.app/files/b.file
	 * 
	 * @param fileName
	 *            文件名,如：a.file
	 * @param context
	 *            上下文信息 ,用户获取包名等信息
	 * */
	public static synchronized File getExternalStorageAppFilesFile(Context context, String fileName) {
		// Returns null for a null context or file name, or when storage is not mounted. No parent
		// directories are created here.
		File file = null;
		if (context == null)
			return file;
		
		if (fileName == null)
			return file;
		
		// 获取外部存储的公共特权存储空间的路径,SD卡下的PKI插件用于创建文件夹
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dirs = buildExternalStorageAppFilesDirs(
					Environment.getExternalStorageDirectory().getAbsolutePath(),
					context.getPackageName());
			if (dirs != null) {
				file = new File(dirs, fileName);
				return file;
			}
		}

		return file;
	}

	/**
	 * 各级目录创建完成后的包名目录文件
	 * 获取srcBasePath路径下的包名路径，如：srcBasePath/Android/data/cn.com.talvevo.pki.app/files/
	 * 
	 * @param context
	 *            上下文信息，用于获取包名等信息
	 * */
	public static synchronized File getExternalStorageAppFilesFile(Context context) {
		File file = null;
		if (context == null)
			return file;
		// 获取外部存储的公共特权存储空间的路径,SD卡下的PKI插件用于创建文件夹
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dirs = buildExternalStorageAppFilesDirs(Environment.getExternalStorageDirectory().getAbsolutePath(), context.getPackageName());
			if (dirs != null) {
				MLog.i(TAG,"dirs_absolutepath:"+dirs.getAbsolutePath()+",exists:"+dirs.exists());
				// mkdirs creates every missing level, and the directory is returned whatever
				// mkdirs reports.
				if (!dirs.exists()) {
					MLog.e(TAG,"dirs_absolutepath:"+dirs.getAbsolutePath()+",create success");
					dirs.mkdirs();
				}
				file = dirs;
				return file;
			}
		}
		return file;
	}

}
