/*
 * Declares provider hooks whose parameters mirror WebChromeClient callbacks: file choosing,
 * JavaScript alert and confirm results, and web permission requests, each answering with a
 * Boolean.
 */
package com.quaralia.ejs.service

import android.net.Uri
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import lib.core.web.bridge.result.WebResult
import lib.core.component.router.service.provider.BaseProvider

interface IEJSWebChromeClientServiceProvider : BaseProvider {

     /**
      * Besides the platform callback and chooser parameters it also takes a WebResult, and all
      * four arguments are nullable.
      */
     fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
        webResult: WebResult?,
    ): Boolean

    fun handleJsAlert(result: JsResult): Boolean

    fun handleJsConfirm(result: JsResult): Boolean

    fun onPermissionRequest(request: PermissionRequest): Boolean

}
