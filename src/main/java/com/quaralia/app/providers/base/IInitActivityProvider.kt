/*
 * Defines the hooks a launch screen consults: yes/no switches that decide which start-up steps
 * run, plus callbacks mirroring the host control's attach and detach, the activity lifecycle,
 * result events and permission results, so one implementation can both steer and observe start-up.
 */
package com.quaralia.app.providers.base

import android.os.Bundle

import app.net.model.ResultEvent
import app.search.ui.SearchHost
import com.quaralia.app.view.InitActivity

import lib.core.component.router.service.provider.BaseProvider

/**
 * InitActivity
 */
interface IInitActivityProvider : BaseProvider {

    /**
     * 启动页是否使用动画过渡
     */
    fun isTransitionEnabled(): Boolean

    /**
     * 是否需要跳过启动页
     */
    fun isSkipSplash(): Boolean

    /**
     * 是否需要显示广告
     */
    fun isAdShown(): Boolean

    /**
     * 是否检查软件升级
     */
    fun isNeedUpdate(): Boolean

    /**
     * 是否需要显示引导页
     */
    fun isGuideRequired(): Boolean

    /**
     * 是否开启环境桥接模式
     */
    fun isDebugMode(): Boolean

    /**
     * 是否需要登录
     */
    fun isLoginRequired(): Boolean

    /**
     * 是否启动全屏模式
     */
    fun isFullscreen(): Boolean

    /**
     * 是否需要延期启动流程
     */
    fun isLaunchDeferred(): Boolean

    /**
     * 是否需要拦截back后退事件
     */
    fun isBackPressIntercepted(): Boolean

    /**
     * Receive the SearchHost when it is attached to or detached from the launch screen.
     */
    fun onControlAttached(control: SearchHost)
    fun onControlDetached(control: SearchHost)

    /**
     * Lifecycle callbacks, each given the launch activity; the create callback's bundle is
     * declared non-null.
     */
    fun onActivityCreate(activity: InitActivity, savedInstanceState: Bundle)
    fun onActivityStart(activity: InitActivity)
    fun onActivityStop(activity: InitActivity)
    fun onActivityResume(activity: InitActivity)
    fun onActivityPause(activity: InitActivity)
    fun onActivityDestroy(activity: InitActivity)

    fun onActivityEvent(activity: InitActivity, event: ResultEvent)
    /**
     * Mirrors the platform permission callback, where permissions and grantResults are parallel
     * arrays matched by index.
     */
    fun onRequestPermissionsResult(activity: InitActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

}
