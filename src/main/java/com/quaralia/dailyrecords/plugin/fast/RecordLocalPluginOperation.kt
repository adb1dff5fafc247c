/*
 * Adapts LocalOperationAction's callback interface to plain Kotlin lambdas. defaultInvoke passes
 * context and params to one lazily created action, sends successful responses to successCallback,
 * and wraps failures in ApiException for errorCallback.
 */
package com.quaralia.dailyrecords.plugin.fast

import android.content.Context
import com.quaralia.dailyrecords.plugin.LocalOperationAction
import com.google.gson.JsonObject
import app.net.api.ResponseCallback
import app.exception.ApiException

open class RecordLocalPluginOperation {

    private val action: LocalOperationAction by lazy { LocalOperationAction() }
    open fun defaultInvoke(
        context: Context?,
        params: Map<String, String>?,
        extra: Any?,
        successCallback: (JsonObject?) -> Unit,
        errorCallback: (Exception) -> Unit
    ) {
        action.invoke(
            context, params,
            object : ResponseCallback<JsonObject> {
                override fun onFailure(code: Int, msg: String?, data: JsonObject?) {
                    // A null message becomes an empty string, so ApiException always receives
                    // text; code and data pass through unchanged.
                    errorCallback(ApiException(code, msg ?: "", data))
                }

                override fun onResponse(response: JsonObject?) {
                    successCallback(response)
                }

            }
        )
    }

    /**
     * Open, so subclasses can report a different plugin name.
     */
    open fun providePluginName(): String = "dailyrecords"
}
