/*
 * Collects device identity and OS details into a JSON object. On first use it is built from Build
 * fields and the Android ID, saved through ConfigStore under "deviceinfo", and parsed back from
 * there on later launches. Each string property fills its backing field on first read, from that
 * JSON or from Build, and keeps it afterwards. systemInfo assembles a cached subset, and
 * getOperatorType classifies the carrier from telephony data and caches the result.
 */
package app.core.device

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.core.AppContext
import app.core.ConfigStore
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Device Information
 */
@Suppress("unused")
object DeviceInfo {

    /**
     * Assigned only in init below, so stored entries such as model and build time come from the
     * launch that first saved them unless the stored entry is cleared.
     */
    val deviceJson: JsonObject

    /**
     * Each getter in this group stores its value on the first read and returns that value
     * afterwards; the private setter keeps outside code from replacing it.
     */
    var deviceId: String? = null
        get() {
            if (field == null) {
                field = deviceJson["deviceid"].toString()
            }
            return field ?: ""
        }
        private set

    var deviceModel: String? = null
        get() {
            if (field == null) {
                field = deviceJson["devicemodel"].toString()
            }
            return field ?: ""
        }
        private set

    var deviceName: String? = null
        get() {
            if (field == null) {
                field = deviceJson["devicename"].toString()
            }
            return field ?: ""
        }
        private set

    var manufacturer: String? = null
        get() {
            if (field == null) {
                field = deviceJson["manufacturer"].toString()
            }
            return field ?: ""
        }
        private set

    /**
     * Unlike most of its neighbours, brand reads Build directly instead of the persisted JSON, so
     * it follows the running system.
     */
    var brand: String? = null
        get() {
            if (field == null) {
                field = Build.BRAND
            }
            return field ?: ""
        }
        private set

    // Get OS name
    var systemName: String? = null
        get() {
            if (field == null) {
                field = deviceJson["systemname"].toString()
            }
            return field ?: ""
        }
        private set


    /**
     * Read from the live SDK level rather than the stored JSON, so it changes after a system
     * update.
     */
    var systemVersion: String? = null
        get() {
            if (field == null) {
                field = Build.VERSION.SDK_INT.toString()
            }
            return field ?: ""
        }
        private set

    /**
     * Joins four parts with slashes, e.g. manufacturer/model/android 13/build time, where the
     * release comes live from Build and the other parts come from the stored JSON.
     */
    var description: String? = null
        get() {
            if (field == null) {
                field =
                    "${deviceJson["manufacturer"]}/${deviceJson["devicemodel"]}/android ${Build.VERSION.RELEASE}/${deviceJson["devicetime"]}"
            }
            return field ?: ""
        }
        private set

    private var cachedSystemInfo: JsonObject? = null

    /**
     * @return system information Json object
     */
    val systemInfo: JsonObject
        get() {
            // Built once and kept in cachedSystemInfo; systemversion is the live SDK level, while
            // the other entries are copied as JSON elements from deviceJson.
            var systemInfo: JsonObject? = cachedSystemInfo
            if (systemInfo == null) {
                systemInfo = JsonObject()
                systemInfo.addProperty("systemversion", systemVersion)
                systemInfo.add("deviceid", deviceJson["deviceid"])
                systemInfo.add("devicemodel", deviceJson["devicemodel"])
                systemInfo.add("devicename", deviceJson["devicename"])
                systemInfo.add("manufacturer", deviceJson["manufacturer"])
                systemInfo.add("systemname", deviceJson["systemname"])
            }
            return systemInfo.also { cachedSystemInfo = it }
        }

    // Phone operator type
    private var operatorType = -1

    /**
     * Returns 0, 1 or 2 for one of three carrier groups, or -1 when nothing matches. Any result
     * other than -1 is cached, while -1 makes the lookup run again on the next call.
     */
    fun getOperatorType(context: Context): Int {
        if (operatorType != -1) {
            return operatorType
        }
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val operator: String? = telephonyManager.getSimOperator()
        if (operator != null) {
            // The SIM operator code is matched by prefix against fixed lists; for example, a code
            // starting with 46001 yields 1.
            if (operator.startsWith("46000") || operator.startsWith("46002")
                || operator.startsWith("46004") || operator.startsWith("46007")
            ) {
                operatorType = 0
                // China Mobile
            } else if (operator.startsWith("46001") || operator.startsWith("46006")
                || operator.startsWith("46009")
            ) {
                operatorType = 1
                // China Unicom
            } else if (operator.startsWith("46003") || operator.startsWith("46005")
                || operator.startsWith("46011")
            ) {
                operatorType = 2
                // China Telecom
            }
        }
        // The network operator name is checked after the SIM code and overrides it when it
        // contains one of the three markers, so on a mismatch the network's group wins.
        val currentNetworkName = telephonyManager.getNetworkOperatorName()
        if (!TextUtils.isEmpty(currentNetworkName)) {
            if (currentNetworkName.contains("\u79fb\u52a8")) {
                operatorType = 0
            } else if (currentNetworkName.contains("\u8054\u901a")) {
                operatorType = 1
            } else if (currentNetworkName.contains("\u7535\u4fe1")) {
                operatorType = 2
            }
        }
        return operatorType
    }

    /**
     * Runs on first access to the object. A blank stored entry (first run or a cleared store)
     * triggers a fresh build, which needs AppContext.init to have run; otherwise the saved text is
     * parsed with Gson.
     */
    init {
        val deviceInfo: String = ConfigStore.getString("deviceinfo")
        if (deviceInfo.isBlank()) {
            deviceJson = JsonObject()
            deviceJson.addProperty(
                "deviceid"
                , Settings.System.getString(
                    AppContext.getApplication().contentResolver, Settings.Secure.ANDROID_ID
                )
            )
            deviceJson.addProperty("devicemodel", Build.MODEL)
            deviceJson.addProperty("devicename", Build.DEVICE)
            deviceJson.addProperty("manufacturer", Build.MANUFACTURER)

            deviceJson.addProperty(
                "systemname", if (DeviceUtils.isHarmonyOs()) "HarmonyOS" else "Android"
            )
            deviceJson.addProperty("devicetime", Build.TIME)

            ConfigStore.putString("deviceinfo", deviceJson.toString())
        } else {
            deviceJson =
                Gson().fromJson<JsonObject>(deviceInfo, JsonObject::class.java)
        }
    }
}
