package core.util.log;

import android.util.Log;

/**
 * Plain text log, tag "LogUtil".
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }
}
