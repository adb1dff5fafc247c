/*
 * Holds one shared Android Context in a static field for logging calls that take none.
 */
package cn.com.talvevo.mctk.log;

import android.content.Context;

/**
 * 不带Context的 JLog 方法所用的上下文。
 */
public class LogContext {

    /**
     * Null until setmContext is called; a later call replaces the value.
     */
    private static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context context) {
        mContext = context;
    }
}
