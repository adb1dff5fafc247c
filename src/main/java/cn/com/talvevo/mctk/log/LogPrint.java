/*
 * Prints log lines to logcat through Log.println with the given priority and tag.
 */
package cn.com.talvevo.mctk.log;

import android.util.Log;

/**
 * 对外接口
 * 
 *
 */
public class LogPrint {
	
	public static void println(int priority, String tag, String msg){
		Log.println(priority, tag, msg);
	}
	public static void println(int priority, String tag, String msg, Throwable t){
		
	}
}
