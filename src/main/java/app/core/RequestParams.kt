/*
 * Builds JSON strings that describe the app and the current request. appInfo is rebuilt on each
 * read from a version string resource and from DeviceInfo's OS name and API level. getSignedParams
 * reads the user info from the service locator and encrypts the login id into userSign when one
 * exists, then adds reqTime and deviceId in every case.
 */
package app.core

import android.text.TextUtils
import app.core.device.DeviceIdentity
import app.core.device.DeviceInfo
import app.core.security.SecurityKeys
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.business.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.google.gson.JsonObject
import app.service.ServiceLocator

/**
 * Request Parameters
 */
object RequestParams {
    // Get APP information Json String
    val appInfo: String
        get() {
            // Nothing is cached, so each read builds a new object, and osVersion is the numeric
            // SDK level as text.
            val jsonObject = JsonObject()
            jsonObject.addProperty(
                "Version",
                AppContext.getApplication().resources.getString(R.string.base_version)
            )
            jsonObject.addProperty("os", DeviceInfo.systemName)
            jsonObject.addProperty("osVersion", DeviceInfo.systemVersion)
            return jsonObject.toString()
        }

    /**
     * Builds the request parameters userSign (only when a login id is present), reqTime and deviceId.
     *
     * @return the parameters as a Json string
     */
    fun getSignedParams(): String {
        val loginInfo = ServiceLocator.get(ICommonInfoProvider::class.java).getUserInfo()
        var loginIdBuffer: String? = loginInfo.optString("loginid")
        // An empty login id becomes null, so an anonymous user gets no userSign key at all rather
        // than a signature of an empty string.
        if (TextUtils.isEmpty(loginIdBuffer)) {
            loginIdBuffer = null
        }
        var params: JsonObject? = null
        if (loginIdBuffer != null) {
            params = JsonObject()
            val sign = ServiceLocator.get(ISecurityProvider::class.java).encrypt(
                loginIdBuffer
                , SecurityParam(
                    1
                    , arrayOf(SecurityKeys.getPrimaryKey(), SecurityKeys.getSecondaryKey())
                )
            )
            params.addProperty("userSign", sign)
        }
        // Makes sure an object exists in the anonymous case, so the result is then just
        // {"reqTime":…,"deviceId":…} with no userSign.
        params = params ?: JsonObject()
        // Wall-clock milliseconds since the epoch, sent as a string.
        params.addProperty("reqTime", System.currentTimeMillis().toString())
        params.addProperty("deviceId", DeviceIdentity.getDeviceId(AppContext.getApplication()))
        return params.toString()
    }
}
