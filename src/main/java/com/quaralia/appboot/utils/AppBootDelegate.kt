/*
 * Gives the boot screens their shared actions. checkDownloadJson fetches and parses the update
 * JSON on an IO thread and delivers the result on the main thread. The other methods end the flow:
 * return a result to the caller, exit, wipe files and restart, or hand a download URL to an
 * external app.
 */
package com.quaralia.appboot.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Process
import com.quaralia.appboot.bean.AppBootUpdateJsonBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.system.exitProcess

/**
 * @Description:bootboot委托
 */
object AppBootDelegate {

    /**
     * 请求下载json文档并且包封为bean
     */
    fun checkDownloadJson(): Observable<AppBootUpdateJsonBean> {
        // The single dummy item only triggers the chain once; both map steps run on the IO
        // scheduler.
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .map {
                    // 子线程请求服务器更新的json文件
                    NetUtil.getInstance().getAppUpdateJson()
                }
                .map {
                    // 子线程解析下载好的json文件
                    NetUtil.getInstance().parseUpdateJson(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 杀进程退出App
     * @param activity activity
     */
    fun exitApp(activity: Activity) {
        // finishAffinity closes the task's activities before the process is killed.
        activity.finishAffinity()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * 退出启动页面回到Application
     * @param activity activity
     * @param text 文本信息
     */
    fun launchContinue(activity: Activity, text: String?) {
        val intent = Intent()
        // A null text becomes an empty string; RESULT_OK with "result" is what BootHolderFragment
        // passes to its callback.
        intent.putExtra("result", text ?: "")
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * 重置App
     */
    fun resetApp() {
        // Public and then private files are cleared before the process is killed with exit status
        // 10.
        ClearDataUtil.getInstance().clearPublicFile()
        ClearDataUtil.getInstance().clearPrivateFile()
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }

    /**
     * 尝试通过第三方浏览器下载应用
     * @return true:下载应用  false:无任何操作
     */
    fun tryDownloadFromThirdPartyBrowser(activity: Activity, bean: AppBootUpdateJsonBean?): Boolean {
        val pluginApkDownloadUrl = bean?.pluginApkDownloadUrl
        // A missing bean or an empty URL means no intent is sent, and the method returns false.
        if (pluginApkDownloadUrl.isNullOrEmpty()) return false
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(pluginApkDownloadUrl)
        try {
            activity.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            //ignore
        }
        return false
    }
}
