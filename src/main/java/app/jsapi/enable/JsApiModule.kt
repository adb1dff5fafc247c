/*
 * Registers JS bridge modules and records per-API restrictions in the shared JSApiEnable maps. A
 * module is built by createModule. Its registerApis first writes each ApiEnableConfig into those
 * maps through registerApiConfig, then registers the bridge class with JSBridge under the module
 * name. Built-in modules pass no configs, so for them only the bridge registration happens.
 */
package app.jsapi.enable

import com.quaralia.app.jsapi.BigCardEjsApi
import com.quaralia.ejs.jsbridge.IBridgeImpl
import com.quaralia.ejs.jsbridge.JSApiEnable
import com.quaralia.ejs.jsbridge.JSBridge
import com.quaralia.workplatform.jsapi.LanguageEjsApi

/**
 * 描述 JsApi 模块
 */
class JsApiModule {

    var moduleName: String? = null
    var bridgeClass: Class<out IBridgeImpl>? = null

    companion object {

        fun createModule(moduleName: String, iBridgeImpl: Class<out IBridgeImpl>): JsApiModule {
            return JsApiModule().apply {
                this.moduleName = moduleName
                this.bridgeClass = iBridgeImpl
            }
        }

        fun registerApiConfig(
            moduleName: String,
            apiEnableConfig: ApiEnableConfig,
        ) {
            // Each flag that differs from its default adds the API name to that map's set for the
            // module, creating the set on first use, and a repeated name is absorbed by the set.
            // Example: publicExposed=false with h5Enabled=false puts the name into
            // PUBLIC_EXPOSED_API and MIDEVIK_UNABLE_LIST only.
            if (!apiEnableConfig.publicExposed) {
                JSApiEnable.PUBLIC_EXPOSED_API[moduleName] = JSApiEnable.PUBLIC_EXPOSED_API[moduleName]?.apply {
                    add(apiEnableConfig.apiName)
                } ?: mutableSetOf(apiEnableConfig.apiName)
            }
            if (apiEnableConfig.systemLevel) {
                JSApiEnable.SYSTEM_LEVEL_LIST[moduleName] = JSApiEnable.SYSTEM_LEVEL_LIST[moduleName]?.apply {
                    add(apiEnableConfig.apiName)
                } ?: mutableSetOf(apiEnableConfig.apiName)
            }
            if (!apiEnableConfig.h5Enabled) {
                JSApiEnable.MIDEVIK_UNABLE_LIST[moduleName] = JSApiEnable.MIDEVIK_UNABLE_LIST[moduleName]?.apply {
                    add(apiEnableConfig.apiName)
                } ?: mutableSetOf(apiEnableConfig.apiName)
            }
            if (!apiEnableConfig.cardEnabled) {
                JSApiEnable.CARD_UNABLE_LIST[moduleName] = JSApiEnable.CARD_UNABLE_LIST[moduleName]?.apply {
                    add(apiEnableConfig.apiName)
                } ?: mutableSetOf(apiEnableConfig.apiName)
            }
        }

        /**
         * 内置模块注册
        */
        @JvmStatic
        fun registerBuiltinModules() {
            createModule(BigCardEjsApi.RegisterName, BigCardEjsApi::class.java).registerApis()

            createModule("language", LanguageEjsApi::class.java).registerApis()
        }
    }

    /**
     * The defaults describe an unrestricted API, so a config left at its defaults changes no map.
     */
    class ApiEnableConfig {
        var publicExposed = true
        var apiName = "*"
        var systemLevel: Boolean = false
        var h5Enabled: Boolean = true
        var cardEnabled: Boolean = true
    }

    fun registerApis(apiEnableConfigList: List<ApiEnableConfig> = emptyList()) {
        val moduleName = this.moduleName
        val bridgeClass = this.bridgeClass
        // A module without a name or bridge class registers nothing, and its configs are skipped
        // too.
        if (moduleName.isNullOrEmpty() || bridgeClass == null) {
            return
        }
        apiEnableConfigList.forEach { apiEnableConfig ->
            registerApiConfig(moduleName, apiEnableConfig)
        }
        JSBridge.register(moduleName, bridgeClass)
    }

}
