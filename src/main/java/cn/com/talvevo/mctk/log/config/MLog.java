package cn.com.talvevo.mctk.log.config;

import android.os.Environment;
import android.util.Log;

import cn.com.talvevo.mctk.log.LogConfig;
import cn.com.talvevo.mctk.log.LogPrint;
import cn.com.talvevo.mctk.log.format.JLogFormatter;
import cn.com.talvevo.mctk.log.handler.JFileStreamHandler;
import cn.com.talvevo.mctk.log.level.DebugLevel;
import cn.com.talvevo.mctk.log.level.ErrorLevel;
import cn.com.talvevo.mctk.log.level.VerboseLevel;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * 日志配置
 */
public class MLog 
{
	//日志文件总大小(200M)   
    private static final int limit=200000000;
    //追加文件：使用指定的 limit 与 pattern 记录消息的 FileHandler
    private static final boolean append=true;
	//文件编码类型
	private static final String Encoding="UTF-8";
    //主包调用实例主要日志名  
    private static final String loggerName="mctk";
    //文件夹名      
    private static final String FOLDER = "mctklog";
    //debug标识,本地存在此文件时输出debug级别日志
    private static final String DEBUG_FILE="debug";
    //写文件开关
    private static final boolean INNER_SWITCH = true;
    //日志保存天数
    private static final int dateinterval = LogConfig.DELAY_DATE;
    //默认级别
    private static Level defaultLevel = Level.CONFIG;
    //日志
    private static Logger mLogger = Logger.getLogger(loggerName);
	
    /**
     * Runs once, when the class is first used. LogConfig.apkPackage must already hold its final
     * value by then, because the debug-file check and the log path are both built from it here.
     */
    static
    {
    	init();
    }

    private MLog()
    {
    	
    }
	
	/**
	 * Debug级别输出
	 *
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 */
	public static final void d(String tag, String msg) {
		// Console and file output are gated separately. The console uses LogConfig.logSwitch and
		// LogConfig.getLogLevel(). The file uses LogConfig.fileSwitch and defaultLevel.
		log(Log.DEBUG, tag, msg);

		if(INNER_SWITCH){
			write(new DebugLevel(), tag, msg);
		}
	}

	/**
	 * Error级别输出
	 *
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 */
	public static final void e(String tag, String msg) {
		log(Log.ERROR, tag, msg);;
		if(INNER_SWITCH){
			write(new ErrorLevel(), tag, msg);
		}
			
	}
	/**
	 * 获取当前应用日志路径
	 * 
	 * @return
	 */
	private static final String getLogPath(){
		String path=null;
		// This path has no trailing separator, so the handler takes the last segment "mctk" as a
		// file-name prefix and creates the parent folder. That gives files such as
		// mctk_yyyy-MM-dd#1.txt under <external storage>/mctklog/<apkPackage>/.
		path=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+FOLDER+File.separator+LogConfig.apkPackage+File.separator+loggerName;
		return path;
	}
	/**
	 * Info级别输出
	 * 
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 */
	public static final void i(String tag, String msg) {
		log(Log.INFO, tag, msg);
		if(INNER_SWITCH){
			write(Level.INFO, tag, msg);
		}
	}
	
	/**
	 * Debug级别输出
	 *
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 * @param exception
	 *            异常信息
	 */
	public static final void d(String tag, String msg, Throwable exception) {
		log(Log.DEBUG, tag, msg, exception);

		if(INNER_SWITCH){
			write(new DebugLevel(), tag, msg, exception);
		}
	}

	/**
	 * Error级别输出
	 *
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 * @param exception
	 *            异常信息
	 */
	public static final void e(String tag, String msg, Throwable exception) {
		log(Log.ERROR, tag, msg, exception);
		if(INNER_SWITCH){
			write(new ErrorLevel(), tag, msg, exception);
		}
			
	}
	/**
	 * Info级别输出
	 * 
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 * @param exception
	 *            异常信息
	 */
	public static final void i(String tag, String msg, Throwable exception) {
		log(Log.INFO, tag, msg, exception);
		if(INNER_SWITCH){
			write(Level.INFO, tag, msg, exception);
		}
	}
	/**
	 * 初始化
	 */
	private static final void init() 
	{
		// Console and file both start at error level, and only the debug file lowers them to
		// debug. The check runs once, so a debug file created later takes effect only after the
		// process restarts.
		LogConfig.setLogLevel(Log.ERROR);
		//防止开发环境没有debug文件时在发布环境输出了debug信息
		defaultLevel = new ErrorLevel();
		if ( isDebug() )
		{
			LogConfig.setLogLevel(Log.DEBUG);
			defaultLevel = new DebugLevel();
		}
		
		// 移除所有处理器
		for (Handler handler : mLogger.getHandlers()) {
			// 关闭文件流
			handler.close();
			// 移除处理器
			mLogger.removeHandler(handler);
		}
		// Logger.getLogger returns the same named logger throughout the process. That is why
		// earlier handlers are closed and removed above, which releases their file streams. If
		// creating the handler fails, the logger has no handler: file records are dropped while
		// console output goes on.
		try 
		{
			StreamHandler handler =new JFileStreamHandler(getLogPath(), limit, dateinterval, append);
			
			// The handler's level is a second filter after the logger's own level, and both use
			// defaultLevel.
			handler.setLevel(defaultLevel);
			handler.setEncoding(Encoding);
			JLogFormatter logFormatter = new JLogFormatter();
			handler.setFormatter(logFormatter);
			// 生成的日志不在Android控制台打印,防止浪费资源
			mLogger.setUseParentHandlers(false);
			mLogger.addHandler(handler);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断是否有debug文件
	 * 
	 * @return
	 */
	private static final boolean isDebug()
	{
		// Only the file's existence is checked; its contents are ignored.
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+FOLDER+File.separator+LogConfig.apkPackage+File.separator+DEBUG_FILE;
		File file = new File(path);
		if (file.exists()) 
		{
			return true;
		}
		return false;
	}
	/**
	 * log
	 * 
	 * @param priority
	 * @param tag
	 * @param msg
	 */
	private static final void log(int priority, String tag, String msg) 
	{
		// 全局日志开关
		if (!LogConfig.logSwitch)
		{
			return;
		}
		
		// Android priorities rise from VERBOSE to ERROR. A threshold of Log.ERROR therefore lets
		// only error calls through.
		if (priority >= LogConfig.getLogLevel())
		{
			// 打印日志
			LogPrint.println(priority, tag, msg);
		}
	}
	/**
	 * 根据保存文件级别获取对应的Level
	 * 
	 * @return
	 */
	private static final Level switchLevelObj() 
	{
		// Maps the Android priority in LogConfig.saveFileLevel to a Level; any other value falls
		// back to INFO.
		int level = LogConfig.saveFileLevel;
		switch ( level )
		{
		case Log.VERBOSE:
			return new VerboseLevel();
		case Log.DEBUG:
			return new DebugLevel();
		case Log.INFO:
			return Level.INFO;
		case Log.WARN:
			return Level.WARNING;
		case Log.ERROR:
			return new ErrorLevel();
		default:
			return Level.INFO;
		}
	}
	
	/**
	 * Verbose级别输出
	 *
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 */
	public static final void v(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
		if(INNER_SWITCH){
			write(new VerboseLevel(), tag, msg);
		}
	}
	
	/**
	 * Warn级别输出
	 * 
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 */
	public static final void w(String tag, String msg) {
		log(Log.WARN, tag, msg);
		if(INNER_SWITCH){
			write(Level.WARNING, tag, msg);
		}
			
	}
	
	/**
	 * 写入日志文件
	 * 
	 * @param level
	 * @param tag
	 * @param msg
	 */
	private static final void write(Level level, String tag, String msg) 
	{
		if ( LogConfig.fileSwitch )
		{
			// This is reapplied on every write, so a level set elsewhere on the shared "mctk"
			// logger is overwritten before each record.
			mLogger.setLevel(defaultLevel);
			// Tag and message are joined by one space, so tag "Net" and msg "timeout" become "Net
			// timeout".
			mLogger.log(level, String.format("%s %s", tag,msg));
		}
	}
	
	/**
	 * Verbose级别输出
	 *
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 * @param exception
	 *            异常信息
	 */
	public static final void v(String tag, String msg, Throwable exception) {
		log(Log.VERBOSE, tag, msg, exception);
		if(INNER_SWITCH){
			write(new VerboseLevel(), tag, msg, exception);
		}
	}
	
	/**
	 * Warn级别输出
	 *
	 * @param tag
	 *            调试Tag
	 * @param msg
	 *            调试Msg
	 * @param exception
	 *            异常信息
	 */
	public static final void w(String tag, String msg, Throwable exception) {
		log(Log.WARN, tag, msg, exception);
		if(INNER_SWITCH){
			write(Level.WARNING, tag, msg, exception);
		}
			
	}
	
	/**
	 * log
	 * 
	 * @param priority
	 * @param tag
	 * @param msg
	 * @param exception
	 */
	private static final void log(int priority, String tag, String msg,
			Throwable exception) {
		// 全局日志开关
		if (!LogConfig.logSwitch)
			return;
		
		if (priority >= LogConfig.getLogLevel())
		{
			LogPrint.println(priority, tag, msg, exception);
		}
	}
	
	/**
	 * 写入日志文件
	 * 
	 * @param level
	 * @param tag
	 * @param msg
	 * @param exception
	 */
	private static final void write(Level level, String tag,
			String msg, Throwable exception) {
		if ( LogConfig.fileSwitch )
		{
			mLogger.setLevel(defaultLevel);
			mLogger.log(level, String.format("%s %s", tag,msg), exception);
		}
	}

}
