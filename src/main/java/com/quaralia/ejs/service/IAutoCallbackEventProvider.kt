/*
 * Provider hook receiving a method name, an EJSWebView and a result map, returning a Boolean.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.view.webview.EJSWebView

import lib.core.component.router.service.provider.BaseProvider

//自动回调接口
interface IAutoCallbackEventProvider : BaseProvider {

    fun onAutoCallbackEvent(method:String ,webView: EJSWebView,rs:Map<String, Any?>):Boolean
}
