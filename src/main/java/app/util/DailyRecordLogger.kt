/*
 * Sends one device-info log entry for the current user. It collects the display name, device
 * model, app version, a millisecond timestamp and the OS name into a map. That map is serialized
 * as JSON and handed, with the "write" method, to the dailyrecords provider through PageRouter2.
 */
package app.util

import android.os.Build
import app.common.util.AppEnvUtil
import app.core.AppContext
import app.core.device.DeviceUtils
import app.service.ServiceLocator
import app.plugin.PageRouter2
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.Gson

/**
 * 日志记录工具类
 */
object DailyRecordLogger {

    private val gson = Gson()

    /**
     * 上报设备信息
     * @param type 类型
     */
    @JvmStatic
    fun reportDeviceInfo(type: String) {
        val providerService = ServiceLocator.get(ICommonInfoProvider::class.java)
        val userInfo = providerService.getUserInfo()
        val displayName = userInfo?.optString("displayname") ?: ""
        
        // A null user info also ends here, because it maps to the empty display name.
        if (displayName.isEmpty()) {
            // displayname 为空时不记录日志
            return
        }

        val params = hashMapOf(
            "type" to type,
            "displayname" to displayName,
            "devicemodel" to Build.MODEL,
            "version" to AppEnvUtil.getVersionName(AppContext.getApplication()),
            "date" to System.currentTimeMillis().toString(),
            "systemname" to if (DeviceUtils.isHarmonyOs()) "HarmonyOS" else "Android"
        )

        // The "type" here is the fixed value "6"; the caller's type travels only inside the JSON
        // log.
        val requestParams = mapOf<String, String>(
            "method" to "write",
            "log" to gson.toJson(params),
            "type" to "6"
        )

        // 通过 RemoteServiceClient 调用 dailyrecords provider
        PageRouter2.getInstance().invoke(
            AppContext.getApplication(),
            "dailyrecords.provider.localOperation",
            requestParams,
            null
        )
    }
}
