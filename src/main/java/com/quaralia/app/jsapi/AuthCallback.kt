/*
 * Adapts a network DataCallback to a JS bridge Callback. On success it passes the result map, and
 * on error it passes only the message.
 */
package com.quaralia.app.jsapi

import com.quaralia.ejs.jsbridge.Callback
import com.google.gson.JsonObject
import app.network.observer.DataCallback

class AuthCallback(private val callback: Callback) : DataCallback<Map<String, Any>>() {
    override fun onSuccess(result: Map<String, Any>?) {
        callback.applySuccess(result)
    }

    override fun onError(errCode: Int, message: String, errData: JsonObject) {
        callback.applyFail(message)
    }

}
