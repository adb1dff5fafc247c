/*
 * Decides at startup whether to show the repair page. checkBoot reads the running version name,
 * then runs findBootLink on an IO thread and handles its result on the main thread. findBootLink
 * fetches and parses the check JSON through NetUtil. When the version is listed under
 * android.version, BootResult is started with the optional link. Otherwise, or when fetching or
 * parsing throws, onContinue(null) resumes startup.
 */
package com.quaralia.appboot

import androidx.fragment.app.FragmentActivity
import com.quaralia.appboot.result.BootResult
import com.quaralia.appboot.utils.NetUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description: 启动检查入口
 * 读取检查json（{type, android{link, version[]}}），当前版本在 android.version 中时打开修复页面
 * （有 link 时为网页版），否则直接继续启动
 */
object AppBootHelper {

    /**
     * 检查json地址，为空时使用 R.string.appboot_check_json_url
     */
    var checkJsonUrl: String? = null

    /**
     * 更新json地址，为空时使用 R.string.appboot_update_json_url
     */
    var updateJsonUrl: String? = null

    @JvmStatic
    fun checkBoot(activity: FragmentActivity, onContinue: (String?) -> Unit) {
        // NetUtil is set up here, on the calling thread, before findBootLink uses it on the IO
        // thread.
        NetUtil.getInstance().init(activity.application)
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        // 检查失败（无网络、无检查文件）时直接继续启动
        Observable.fromCallable { findBootLink(versionName) }
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(Pair(false, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.first) {
                        BootResult.get(activity)?.start(it.second, onContinue)
                    } else {
                        onContinue(null)
                    }
                }
    }

    /**
     * @return first: 是否需要打开修复页面, second: 网页地址
     */
    private fun findBootLink(versionName: String?): Pair<Boolean, String?> {
        val json = NetUtil.getInstance().getAppBootCheckJson() ?: return Pair(false, null)
        val android = NetUtil.getInstance().parseCheckBean(json)?.android ?: return Pair(false, null)
        // Comparing with == true turns a null version list into false. For example, version
        // ["1.2.0"] with running version 1.2.0 gives (true, link).
        return Pair(android.version?.contains(versionName) == true, android.link)
    }
}
