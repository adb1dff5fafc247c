/*
 * Provider with three page-load hooks: a no-argument block check, an error callback taking the
 * WebView, message, code and failing URL, and a request interceptor turning a BridgeContext into a
 * WebResult.
 */
package com.quaralia.ejs.service

import android.webkit.WebView

import app.ejs.page.BridgeContext
import lib.core.web.bridge.result.WebResult
import lib.core.component.router.service.provider.BaseProvider

/**
 * 拦截
 */
interface IPageLoadServiceProvider : BaseProvider {

    fun shouldBlockLoad(): Boolean //拦截加载


    /**
     * @return boolean：是否拦截的标识
     */
    fun onReceivedError(
        view: WebView?,
        error: String?,
        errorCode: Int,
        failingUrl: String?
    ): Boolean


    /**
     * 启动页（加载页）拦截请求
     */
    fun interceptRequest(bridgeContext: BridgeContext): WebResult

}
