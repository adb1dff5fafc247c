/*
 * Sends account requests and reports each result to a ResponseCallback. Login-id checks run as an
 * Rx request whose result CallbackAdapter passes on to the caller's callback. Password reset, face
 * registration and photo upload instead build a string map whose "method" key picks the operation,
 * and hand it with the callback to a PageRouter2 provider. Face registration reads the login id
 * and display name from commonInfoProvider.
 */
package app.account

import com.quaralia.app.R
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.net.api.ResponseCallback
import app.net.core.handler.RequestTransformer
import app.network.observer.DataCallback
import app.core.AppContext
import app.service.ServiceLocator
import app.plugin.PageRouter2
import java.io.File

open class AccountApi {
    val commonInfoProvider = ServiceLocator.get(ICommonInfoProvider::class.java)

    /**
     * Turns a null success payload into a failure with code -1 and the data_error text, sent
     * through its own onError so the caller only sees onFailure. When callback is null, results
     * are dropped.
     */
    class CallbackAdapter(private val callback: ResponseCallback<JsonObject>?) : DataCallback<JsonObject>() {
        override fun onSuccess(data: JsonObject?) {
            if (data == null) {
                val msg = AppContext.getApplication().getString(R.string.data_error)
                onError(-1, msg, data)
            } else {
                callback?.onResponse(data)
            }
        }

        override fun onError(code: Int, errorMsg: String, json: JsonObject?) {
            callback?.onFailure(code, errorMsg, json)
        }
    }

    /**
     * The request goes through the default transformer before the subscribe, and CallbackAdapter
     * converts its outcome for the caller.
     */
    fun checkLoginId(loginId: String, callback: ResponseCallback<JsonObject>?) {
        SystemApiCall.checkLoginId(loginId)
            .compose(RequestTransformer.defaultTransformer())
            .subscribe(CallbackAdapter(callback))
    }

    fun resetPassword(newPwd: String, callback: ResponseCallback<JsonObject>?) {
        val param = HashMap<String, String>(2)
        // The provider picks the operation from "method"; the other keys are its arguments.
        param["method"] = "resetpassword_v8"
        param["newpwd"] = newPwd

        PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", param, callback)
    }

    fun registerFace(callback: ResponseCallback<JsonObject>?) {
        val param = HashMap<String, String>(3)
        param["method"] = "registerface"
        val loginId = commonInfoProvider.getUserInfo().optString("loginid")
        param["uuid"] = loginId

        val displayName = commonInfoProvider.getUserInfo().optString("displayname")
        param["name"] = displayName

        PageRouter2.getInstance()
            .invoke(AppContext.getApplication(), "arcface.provider.operation", param, callback)
    }

    fun uploadPersonalPhoto(path: String, callBack: ResponseCallback<JsonObject>) {
        val filePath = File(path)
        if (filePath.exists()) {
            // The extension keeps its dot and is cut at the last dot anywhere in the path, so
            // "/sdcard/a.jpg" gives ".jpg" and a path with no dot gives "".
            val piccontenttype = if (path.lastIndexOf(".") < 0) "" else path.substring(path.lastIndexOf("."))
            val param = HashMap<String, String>()
            param["method"] = "updatePersonalPhoto"
            param["piccontenttype"] = piccontenttype
            param["picpath"] = path
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", param, callBack)
        } else {
            // A missing file fails at once with -1 and the file_not_found text, and the provider
            // is never called.
            callBack.onFailure(-1, AppContext.getApplication().getString(R.string.file_not_found), null)
        }
    }

}
