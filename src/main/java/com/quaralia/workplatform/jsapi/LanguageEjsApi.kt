/*
 * JS bridge handler with a single method, getLanguageType, which returns the current locale to the
 * web page in a map under the key languagetype.
 */
package com.quaralia.workplatform.jsapi

import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.jsbridge.IBridgeImpl
import com.quaralia.ejs.view.webview.EJSWebView
import app.ejs.page.BridgeContext
import common.modules.i18n.language.LanguageManager
import org.json.JSONObject

/**
 * @description 获取语言类型
 * "getLanguageType"
 *
 */

class LanguageEjsApi : IBridgeImpl {
    override fun callMethod(
        name: String?,
        context: BridgeContext?,
        ejsWebView: EJSWebView?,
        data: JSONObject?,
        callBack: Callback?
    ) {
        // Any other method name is ignored and the callback is not invoked, so the page gets no
        // reply.
        if (name == "getLanguageType") {
            val map = hashMapOf<String, Any?>(
                "languagetype" to LanguageManager.getCurrentLocale()
            )
            callBack?.applySuccess(map)
        }
    }

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("getLanguageType")
    }

    companion object {
        const val REGISTER_NAME = "language"
    }
}
