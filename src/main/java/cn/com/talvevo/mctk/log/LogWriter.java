/*
 * Turns a JLog message into one formatted line with a timestamp, level and source location and
 * hands it to LogFile. In WHOLE mode every message goes to one file; otherwise the level name is
 * also passed so LogFile can choose a per-level file. The shared SimpleDateFormat is locked around
 * each use because that class is not thread-safe.
 */
package cn.com.talvevo.mctk.log;

import android.content.Context;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
	private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Returns an empty string for null; otherwise the full stack trace, followed by each cause
	 * printed again with CRLF after it.
	 */
	public static String genExceptionInfo(Throwable throwable) {
		String result = "";
		StringBuilder builder = null;
		PrintWriter printWriter = null;
		StringWriter stringWriter = null;
		try {

			builder = new StringBuilder();
			if (throwable == null) {
				return builder.toString();
			}
			stringWriter = new StringWriter();
			printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			Throwable cause = throwable.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				printWriter.append("\r\n");
				cause = cause.getCause();
			}

			result = builder.append(stringWriter.toString())
					.toString();
		} catch (Throwable error) {
			try {
				error.printStackTrace();
			} finally {
				if (stringWriter != null)
					try {
						stringWriter.close();
					} catch (IOException closeError) {
						closeError
								.printStackTrace();
					}
				if (printWriter != null)
					printWriter.close();
			}
		} finally {
			if (stringWriter != null) {
				try {
					stringWriter.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
			if (printWriter != null) {
				printWriter.close();
			}
		}
		return result;
	}

	public static String messageFormat(String msgLevel, String msg) {
		StackTraceElement[] stackTrace = new Throwable()
				.getStackTrace();
		// Index 4 is the code that called JLog: frames 0 to 3 are messageFormat, LogWriter.write,
		// JLog.log and the JLog level method, so reaching messageFormat by any other path reports
		// a different frame.
		int lineNumber = stackTrace[4].getLineNumber();
		String className = stackTrace[4].getClassName();
		String methodName = stackTrace[4].getMethodName();
		Object[] args = new Object[6];
		synchronized (mSimpleDateFormat) {
			args[0] = mSimpleDateFormat.format(new Date());
		}
		args[1] = msgLevel;
		args[2] = className;
		args[3] = methodName;
		args[4] = Integer.valueOf(lineNumber);
		args[5] = msg;
		return MessageFormat.format("{0} {1} {2}--{3} ({4}):{5}\n",
				args);
	}

	public static void write(Context mContext, int level, String msg) {
		if (LogConfig.FILESAVEFLAG == FileSuffix.WHOLE) {
			LogFile.writeFile(
					messageFormat(LogConfig.getLogLevelName(level), msg));
		} else {
			LogFile.writeFile(messageFormat(LogConfig.getLogLevelName(level),
					msg), LogConfig.getLogLevelName(level));
		}
	}

	public static void write(Context mContext, int level, String msg,
			Throwable t) {
		if (LogConfig.FILESAVEFLAG == FileSuffix.WHOLE) {
			LogFile.writeFile(messageFormat(LogConfig.getLogLevelName(level),
					msg, t));
		} else {
			LogFile.writeFile(
					messageFormat(LogConfig.getLogLevelName(level), msg),
					LogConfig.getLogLevelName(level));
		}
	}

	public static String messageFormat(String msgLevel, String msg, Throwable t) {
		// The location comes from the throwable's own top frame, where it was created, and not
		// from the code that called JLog.
		StackTraceElement[] stackTrace = t.getStackTrace();
		int lineNumber = stackTrace[0].getLineNumber();
		String className = stackTrace[0].getClassName();
		String methodName = stackTrace[0].getMethodName();
		Object[] args = new Object[7];
		synchronized (mSimpleDateFormat) {
			args[0] = mSimpleDateFormat.format(new Date());
		}
		args[1] = msgLevel;
		args[2] = className;
		args[3] = methodName;
		args[4] = Integer.valueOf(lineNumber);
		args[5] = msg;
		args[6] = genExceptionInfo(t);
		return MessageFormat.format("{0} {1} {2}--{3} ({4}):{5}\n {6}",
				args);
	}
}
