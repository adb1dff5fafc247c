/*
 * Installs itself as the process-wide default uncaught-exception handler and, when a thread dies
 * from an exception, writes a crash report to a dated text file on external storage and then kills
 * the process. Call setAppId first and then init: init records the Context, keeps the previous
 * default handler and prunes old crash files by the appId prefix. On a crash, handleException
 * fills the shared infos map with package version and Build fields, and saveCrashInfoFile turns
 * that map, the thread, the time and the stack traces into text for writeFile.
 */
package cn.com.talvevo.mctk.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import cn.com.talvevo.mctk.log.util.FileUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：CrashLogHandler类的作用是获取应用程序未被捕获的异常
 */
@SuppressLint("SimpleDateFormat")
public class CrashLogHandler implements Thread.UncaughtExceptionHandler {
	public static  String TAG = CrashLogHandler.class.getSimpleName();
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// CrashHandler实例
	private static CrashLogHandler instance = new CrashLogHandler();
	// 程序的Context对象
	private Context mContext;
	// 用来存储设备信息和异常信息
	private Map<String, String> infos = new HashMap<String, String>();
	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Prefix for crash file names and for the prune filter in init; changing it after init does
	 * not affect that prune.
	 */
	private String appId = "";
	/**
	 * Number of days passed to FileUtil.autoClear when init prunes old crash files.
	 */
	private int logDay=10;
	private final String CRASH_TAG="-crash-";
	/** 保证只有一个CrashHandler实例 */
	private CrashLogHandler() {
		
	}
	
	/**
	 * Ends with a separator so that writeFile can pass a bare file name alongside it.
	 */
	public static String getCrashpath(){
	    return Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"jitcrash"+File.separator;
	}

	/** 获取CrashLogHandler实例 ,单例模式 */
	public static CrashLogHandler getInstance() {
		if(instance==null){
			instance=new CrashLogHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 */
	public void init(Context context) {
		mContext = context;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		// The prune uses appId + CRASH_TAG as it is at this moment, so setAppId must run before
		// init for this app's files to be matched.
		FileUtil.autoClear(logDay,getCrashpath(),appId + CRASH_TAG);
	}
	public void setAppId(String appId){
		this.appId=appId;
	}
	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the previous handler runs
		// only then; in every other case the report is written and the process is killed.
		if (!handleException(ex, thread) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);		
		} else {
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	private boolean handleException(Throwable ex,Thread t) {
		if (ex == null) {
			return false;
		}
		// A failure while collecting or saving is only printed, so the method still returns true
		// and the process still exits.
		try {
			// 收集设备参数信息
			collectDeviceInfo(mContext);
			// 保存日志文件
			saveCrashInfoFile(ex,t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	
	/**
	 * Entries accumulate in the shared infos map, and repeated calls overwrite the same keys
	 * instead of adding new ones.
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			JLog.e(mContext,TAG,"collectDeviceInfo1", e);
		}
		// Reads each static field of Build by reflection and stores its string form under the
		// field name, such as MODEL; a field that fails to read is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
			
			} catch (Exception e) {
				JLog.e(mContext,TAG,"collectDeviceInfo2", e);
			}
		}
	}

	private void saveCrashInfoFile(Throwable ex,Thread t) throws Exception {
		StringBuffer sb = new StringBuffer();
		Writer writer = null;
		try {
			long id=t.getId();
			String name=t.getName();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			String date = formatter.format(new Date());
			sb.append("\r\n thread_Id:"+id+",thread_name:"+name);
			sb.append("\n" + date + "\n");
			for (Map.Entry<String, String> entry : infos.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				sb.append(key + "=" + value + "\n");
			}

			 writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			// Each cause is printed again after the top trace, so a nested cause appears both in
			// the top trace's Caused by section and on its own.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.flush();
			printWriter.close();
			
			String result = writer.toString();
			sb.append(result);
			writeFile(sb.toString());
		} catch (Throwable e) {
		    JLog.e(mContext,TAG,"saveCrashInfoFile", e);
			sb.append("an error occured while writing file...\r\n");
			writeFile(sb.toString());
		}finally{
		   
		    if(writer!=null)writer.close();
		}
	}
	 public static void setTag(String tag){
	        TAG=tag;
	    }
	private void writeFile(String sb) throws Exception {
	  
	    // One file per prefix per day, named prefix + -crash- + yyyy-MM-dd + .txt, so every crash
	    // on the same day goes to the same file.
	    FileUtil.write(mContext, sb, getCrashpath(), appId+CRASH_TAG+ formatter.format(new Date()) + ".txt");

			

	}
}
