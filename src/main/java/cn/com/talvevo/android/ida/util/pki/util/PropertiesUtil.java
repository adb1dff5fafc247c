/*
 * Keeps the device ID in a properties file. Every instance loads its file into one static
 * Properties table, so the static getProperty sees entries from every file loaded so far. Each
 * instance writes back only through its own file. The default constructor chooses where that file
 * lives, and setDevID and getDevID use the "dev" key.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 设备ID集中管理
 */
public class PropertiesUtil {

	private static String TAG = "PropertiesUtil";

	/**
	 * Shared by all instances; each constructor merges its file's entries in, replacing keys that
	 * are already present.
	 */
	private static Properties env = new Properties();

	public static String KEY = "dev";

	private File file = null;

	private static String baseDir = "jit";
	
	/**
	 * 设置设备ID
	 * */
	public final void setDevID(String KEY) {
		MLog.e("NEW-DEV", "deviceID=>"+KEY+",import success.");
		// The parameter shadows the field, so this.KEY is the static "dev" key and the parameter
		// is the value being stored.
		setProperty(this.KEY, KEY);
	}

	/**
	 * 获取设备ID
	 * */
	public final String getDevID() {
		return getProperty(KEY);
	}

	public void setProperty(String key, String value) {
		FileOutputStream os = null;
		try {
			// Opening the stream truncates the file, then the whole shared table is written, not
			// just this key. Any failure, including a file left null by a failed constructor,
			// surfaces as a RuntimeException.
			os = new FileOutputStream(file);
			env.setProperty(key, value);
			env.store(os, null);
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String getProperty(String key) {
		return env.getProperty(key);
	}

	/**
	 * 使用指定路径的配置文件，不存在则创建
	 * */
	public PropertiesUtil(String path) {
		InputStream is = null;
		try {
			file = new File(path);
			// An empty file is created so the load below has something to read; creation errors
			// are ignored.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (Throwable e) {
				}
			}
			is = new BufferedInputStream(new FileInputStream(path));
			env.load(is);
		} catch (Throwable ex) {
			MLog.e(TAG, "load: " + ex.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 优先使用SD卡jit目录下已存在的dev.properties，
	 * 否则在PKIConstant指定的目录（为空时为SD卡jit目录）下创建
	 * */
	public PropertiesUtil() {
		try {

			String filepath = "";
			// 获取jit下的文件夹
			try{
				String jitpath = getFilePath()+ File.separator+ "dev.properties";
				File jitfile = new File(jitpath);
				// An existing jit/dev.properties on external storage takes priority over the
				// PKIConstant location.
				if (jitfile.exists()) {
					filepath = jitfile.getAbsolutePath();
					file = jitfile;
					MLog.e("init", "dev.pro Exists.");
				}
			}catch(Throwable s){
				MLog.e("init", "dev.pro: " + s.getMessage());
			}
			if (TextUtils.isEmpty(filepath)) {
				
				// With no existing file, the PKIConstant path is used when non-empty, otherwise
				// the jit directory.
				String pkitemp = PKIConstant.getJitModelAppPath();
				if (!TextUtils.isEmpty(pkitemp)) {
					filepath = pkitemp + File.separator + "dev.properties";
				}else{
					filepath = getFilePath() + File.separator + "dev.properties";
				}
				file = new File(filepath);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Any failure while choosing or loading the file is swallowed by the outer catch.
			InputStream is = new BufferedInputStream(new FileInputStream(
					filepath));
			env.load(is);
			is.close();

		} catch (Throwable ex) {
		}
	}

	/**
	 * 获取SD卡文件夹绝对路径
	 * */
	private final String getFilePath() {// sdCard
		// mkdir creates only this last level, and the path is returned even if it fails.
		File files = new File(getSDCardPath() + baseDir);
		if (!files.exists())
			files.mkdir();
		return files.getAbsolutePath();
	}

	public String getSDCardPath() {
		return Environment.getExternalStorageDirectory() + File.separator;
	}
}
