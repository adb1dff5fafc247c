/*
 * Opens the scan screen and routes its result in two ways. onScanned passes the code to the
 * callback kept by the latest startScan and stores it in lastResult. handleResult serves a page
 * that gets the activity result and reads the intent extra or lastResult. With once true,
 * startScan's callback is dropped after its first code.
 */
package app.scan

import android.app.Activity
import android.content.Intent
import com.quaralia.core.util.EpointAppManager
import com.quaralia.ui.component.scan.ScanCaptureActivity

/**
 * 打开扫码页并把扫到的内容交给回调；扫码页也把结果存为 lastResult，供以 startActivityForResult 打开它的页面读取
 */
object ScanLauncher {
    private var pending: ((String) -> Unit)? = null
    private var pendingOnce = true

    /**
     * 最近一次扫到的内容
     */
    @JvmStatic
    var lastResult: String? = null

    /**
     * @param once     true：回调只收一次结果
     * @param activity 从哪个页面打开，null 为当前页面
     */
    @JvmStatic
    fun startScan(once: Boolean, activity: Activity?, callback: ((String) -> Unit)?) {
        // Replaces any earlier pending callback, so only the most recent caller hears the next
        // scan.
        pending = callback
        pendingOnce = once
        val from = activity ?: EpointAppManager.getInstance().getCurrentActivity()
        if (from != null) {
            from.startActivityForResult(Intent(from, ScanCaptureActivity::class.java), ScanCaptureActivity.REQUEST_CODE)
        }
    }

    /**
     * 扫码页返回后取结果：data 中的 SCAN_RESULT，没有时用 lastResult
     *
     * @param once true：交出后清空 lastResult
     */
    @JvmStatic
    fun handleResult(once: Boolean, data: Intent?, callback: (String) -> Unit) {
        // The intent extra wins over lastResult, and once clears lastResult even when the extra
        // supplied the code.
        val code = data?.getStringExtra(ScanCaptureActivity.SCAN_RESULT) ?: lastResult
        if (once) {
            lastResult = null
        }
        if (code != null) {
            callback(code)
        }
    }

    /**
     * 扫码页扫到内容时调用
     */
    @JvmStatic
    fun onScanned(code: String) {
        lastResult = code
        val callback = pending
        if (pendingOnce) {
            pending = null
        }
        callback?.invoke(code)
    }
}
