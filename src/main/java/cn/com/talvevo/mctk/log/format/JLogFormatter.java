/*
 * Turns each record into one line: a millisecond timestamp, the thread id, the level name, the
 * caller's class and method with a line number, and the formatted message, followed by the stack
 * trace of any attached throwable. The caller is found by walking a fresh stack trace. Before
 * printing, the record's source class and method are overwritten with that caller.
 */
package cn.com.talvevo.mctk.log.format;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * 输出格式化
 */
public class JLogFormatter extends Formatter {
	private static String lineSeparator = System
			.getProperty("line.separator");

	@Override
	public synchronized String format(LogRecord record) {
		String pattern = "yyyy-MM-dd HH:mm:ss:SSS";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// The timestamp is taken when formatting runs, not from the record's own time.
		Date date = new Date();

		StringBuilder message = new StringBuilder();

		message.append(format.format(date));
		message.append(' ');

		message.append("Thread-" + record.getThreadID());
		message.append(' ');

		message.append(record.getLevel().getName());
		message.append(": ");

		// This must run before the source class and method are appended, because it replaces them
		// on the record.
		int pos = inferCallerHolder(record);

		message.append(record.getSourceClassName());

		if (record.getSourceMethodName() != null) {
			message.append('.');
			message.append(record.getSourceMethodName());

			if (pos != -1) {
				message.append("().");
				message.append(Integer.toString(pos));
			} else {
				message.append("()");
			}
		}

		message.append(' ');
		message.append(formatMessage(record));
		message.append(lineSeparator);

		// The trace follows the line separator, so it starts on its own lines; any failure while
		// rendering it drops the trace silently.
		if (record.getThrown() != null) {
			try {
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				record.getThrown().printStackTrace(printWriter);
				printWriter.close();
				message.append(writer.toString());
			} catch (Exception ex) {

			}
		}

		return message.toString();
	}

	/**
	 * 在调用堆栈中找到记录来源类之后的第一个调用者，
	 * 更新记录的来源类和方法并返回其行号
	 * 
	 * @param record
	 * @return
	 */
	private int inferCallerHolder(LogRecord record) {
		// A new Throwable captures the current call stack. The first loop stops at the first frame
		// of the record's source class, and the second moves on to the first frame of a different
		// class. For frames A, B, S, S, C with source S, the source becomes C and C's line number
		// is returned.
		Throwable throwable = new Throwable();
		StackTraceElement[] elements = throwable.getStackTrace();

		int i = 0;
		int len = elements.length;
		for (i = 0; i < len; i++) {
			if (elements[i].getClassName().equals(record.getSourceClassName())) {
				break;
			}
		}

		// If the source class is never found, i equals len, so the second loop is skipped and -1
		// is returned. If no other class follows it, pos keeps the last frame's line and the
		// record is left unchanged.
		int pos = -1;
		for (; i < len; i++) {
			StackTraceElement element = elements[i];
			pos = elements[i].getLineNumber();
			String claz = element.getClassName();
			if (!claz.equals(record.getSourceClassName())) {
				record.setSourceClassName(claz);
				record.setSourceMethodName(element.getMethodName());
				break;
			}
		}

		return pos;
	}

}
