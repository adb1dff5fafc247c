/*
 * Writes to Android's log at debug, info, warn or error level, with overloads taking a plain
 * string or a Function0 supplier, with or without a tag. Supplier forms go through one print that
 * invokes the function whenever it is non-null, turns a Throwable result into its stack trace and
 * anything else into String.valueOf, then hands the text to the string print, which fills in the
 * default tag and "null".
 */
package app.common.util;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * 日志工具。消息以 Function0 传入，只有真正输出时才求值；不给 tag 时用 "Logger2"。
 */
public class Logger2 {

    public static final String DEFAULT_TAG = "Logger2";

    public static void debug(Function0<?> msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void debug(String tag, Function0<?> msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(Function0<?> msg) {
        print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void info(String tag, Function0<?> msg) {
        print(Log.INFO, tag, msg);
    }

    public static void info(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(Function0<?> msg) {
        print(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void warn(String tag, Function0<?> msg) {
        print(Log.WARN, tag, msg);
    }

    public static void warn(String msg) {
        print(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(Function0<?> msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void error(String tag, Function0<?> msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void error(String msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, Function0<?> msg) {
        // A null supplier logs nothing, whereas a null string logs "null".
        if (msg == null) {
            return;
        }
        Object value;
        try {
            // An exception from the supplier becomes the logged text instead of propagating, e.g.
            // "log message failed: java.lang.IllegalStateException".
            value = msg.invoke();
        } catch (Exception e) {
            value = "log message failed: " + e;
        }
        // A supplier can return the Throwable itself to log its full stack trace.
        print(priority, tag, value instanceof Throwable ? Log.getStackTraceString((Throwable) value) : String.valueOf(value));
    }

    private static void print(int priority, String tag, String msg) {
        // Log.println needs a non-null tag and message, so both get fallbacks here.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, msg == null ? "null" : msg);
    }
}
