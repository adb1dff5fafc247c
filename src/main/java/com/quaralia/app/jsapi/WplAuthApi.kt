/*
 * Answers the JS bridge request for a user auth code. For a logged-in user only, it requests a
 * code for the page's appkey and sends the outcome to the page's callback.
 */
package com.quaralia.app.jsapi

import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.ejs.api.AuthApi
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.platform.service.providers.ICommonInfoProvider
import app.net.core.handler.RequestTransformer
import app.ejs.page.BridgeContext
import app.service.ServiceLocator
import org.json.JSONObject

open class WplAuthApi : AuthApi() {

    override fun getUserAuthCode(webLoader: BridgeContext, view: EJSWebView?, param: JSONObject, callback: Callback) {
        if (ServiceLocator.get(ICommonInfoProvider::class.java).isLogin()) {
            // If the request is null, the elvis operator fails the callback. A missing appkey is
            // sent as an empty string by optString.
            SystemApiCall.getUserAuthCode(param.optString("appkey"))?.compose(
                RequestTransformer.defaultTransformer()
            )?.subscribe(AuthCallback(callback))
                ?: callback.applyFail("获取失败")
        } else {
            callback.applyFail("未登录")
        }
    }
}
