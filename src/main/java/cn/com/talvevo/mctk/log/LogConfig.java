/*
 * Holds the global switches, thresholds and file location that JLog, LogWriter and LogClear read.
 * Levels reuse android.util.Log priorities, and JLog prints or saves a message only when its level
 * is strictly above the matching threshold. init sets the directory and file name and then prunes
 * old logs, so it should run before any file logging.
 */
package cn.com.talvevo.mctk.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class LogConfig {
	/** 不输出日志 */
	public static final int NO_OUTPUT = 1;
	/** 日志等级：v */
	public static final int VERBOSE = Log.VERBOSE;
	/** 日志等级：d */
	public static final int DEBUG = Log.DEBUG;
	/** 日志等级：i */
	public static final int INFO = Log.INFO;
	/** 日志等级：w */
	public static final int WARN = Log.WARN;
	/** 日志等级：e */
	public static final int ERROR = Log.ERROR;
	
	
	public static String fileName="";
	public static String filePath="";
	public static boolean fileSwitch = true;
	public static boolean logSwitch = true;
	/**
	 * With the default DEBUG threshold, only INFO, WARN and ERROR reach the file, because JLog
	 * compares with >.
	 */
	public static int saveFileLevel = DEBUG;
	private static int logLevel = DEBUG;
	
	public static final FileSuffix FILESAVEFLAG = FileSuffix.WHOLE;
	 /**
	  * CLEAR_SWITCH，删除日志开关，默认:true
	 * DELAY_DATE，日志保存天数，默认:10
	 *
	  */
    public static boolean CLEAR_SWITCH = true;//删除日志开关
    public static int DELAY_DATE = 10;//获取天数
    public static String apkPackage="";
	public static int getLogLevel() {
		return logLevel;
	}
	
	

	/**
	 * Maps a priority to a LogLevel name; any other value, including NO_OUTPUT, yields the string
	 * NO_OUTPUT.
	 */
	public static String getLogLevelName(int level) {
		String mLogLevelName = "NO_OUTPUT";

		switch (level) {
		case ERROR:
			mLogLevelName = LogLevel.ERROR.toString();
			break;

		case WARN:
			mLogLevelName = LogLevel.WARN.toString();

			break;
		case INFO:
			mLogLevelName = LogLevel.INFO.toString();
			break;
		case DEBUG:
			mLogLevelName = LogLevel.DEBUG.toString();
			break;
		case VERBOSE:
			mLogLevelName = LogLevel.VERBOSE.toString();
		}
		return mLogLevelName;
	}

	public static int getSaveFileLevel() {
		return saveFileLevel;
	}

	
	public static synchronized void init(String dirName,
			String fileName) {
		// The directory is set only when external storage is mounted; otherwise filePath keeps its
		// previous value.
		if((!TextUtils.isEmpty(dirName))&&Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+dirName;
		}
		if(!TextUtils.isEmpty(fileName)){
			LogConfig.fileName = fileName;
		}

        //提前删除之前的日志文件
         LogClear.clear();
   }



	public static void setLogLevel(int logLevel) {
		LogConfig.logLevel = logLevel;
	}

	public static void setSaveFileLevel(int l) {
		LogConfig.saveFileLevel = l;
	}
}
