/*
 * Provider deciding, per URL and EJSWebView, whether to override URL loading.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.view.webview.EJSWebView

import lib.core.component.router.service.provider.BaseProvider

interface IEjsWebViewServiceProvider : BaseProvider {

    fun shouldOverrideUrl(view: EJSWebView,url: String): Boolean
}
