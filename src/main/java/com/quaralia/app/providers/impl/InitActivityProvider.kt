/*
 * Gives every launch-screen hook a neutral default: each switch returns false and each callback
 * does nothing. Because the class is open, a subclass overrides only the hooks it needs.
 */
package com.quaralia.app.providers.impl

import android.os.Bundle

import app.net.model.ResultEvent
import app.search.ui.SearchHost
import com.quaralia.app.providers.base.IInitActivityProvider
import com.quaralia.app.view.InitActivity

/**
 * InitActivity
 */
open class InitActivityProvider : IInitActivityProvider {

    /**
     * With every switch false, no transition, ad, update check, guide, fullscreen, debug bridge,
     * login, deferral or back interception is requested, and the splash is not skipped.
     */
    override fun isTransitionEnabled(): Boolean {
        return false
    }

    override fun isSkipSplash(): Boolean {
        return false
    }

    override fun isAdShown(): Boolean {
        return false
    }

    override fun isNeedUpdate(): Boolean {
        return false
    }

    override fun isGuideRequired(): Boolean {
        return false
    }

    override fun isFullscreen(): Boolean {
        return false
    }

    override fun isDebugMode(): Boolean {
        return false
    }

    override fun isLoginRequired(): Boolean {
        return false
    }

    override fun isLaunchDeferred(): Boolean {
        return false
    }

    override fun isBackPressIntercepted(): Boolean {
        return false
    }

    /**
     * Empty bodies mean subclasses need not override lifecycle callbacks they do not use.
     */
    override fun onControlAttached(control: SearchHost) {

    }

    override fun onControlDetached(control: SearchHost) {

    }

    override fun onActivityCreate(activity: InitActivity, savedInstanceState: Bundle) {

    }

    override fun onActivityStart(activity: InitActivity) {

    }

    override fun onActivityStop(activity: InitActivity) {

    }

    override fun onActivityResume(activity: InitActivity) {

    }

    override fun onActivityPause(activity: InitActivity) {

    }

    override fun onActivityDestroy(activity: InitActivity) {

    }

    override fun onActivityEvent(activity: InitActivity, event: ResultEvent) {

    }

    /**
     * Results are dropped here, so a subclass that requests permissions must also override this to
     * act on the outcome.
     */
    override fun onRequestPermissionsResult(activity: InitActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

    }

}
