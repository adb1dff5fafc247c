/*
 * Decides whether the code runs in the app's main process. It finds the current process name by
 * matching this pid among the running app processes, then compares it with the process name
 * declared in the application info.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils

/**
 * 进程相关
 */
object ProcessUtils {
    /**
     * 当前app主进程
     */
    @JvmStatic
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) return false
        val packageName = getPackageProcessName(context)
        val processName = getCurrentProcessName(context)
        // An empty name on either side, from a pid missing in the list or a failed lookup, counts
        // as not main.
        return if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(processName)) {
            false
        } else TextUtils.equals(packageName, processName)
    }

    /**
     * 当前运行进程
     */
    fun getCurrentProcessName(context: Context): String {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                return process.processName
            }
        }
        return ""
    }

    /**
     * 本app主进程
     */
    fun getPackageProcessName(context: Context): String {
        // Any exception from the lookup yields the empty string.
        try {
            val processName = context.packageManager.getApplicationInfo(
                context.packageName, 0
            ).processName
            return if (processName != null) {
                processName
            } else ""
        } catch (e: Exception) {
        }
        return ""
    }
}
