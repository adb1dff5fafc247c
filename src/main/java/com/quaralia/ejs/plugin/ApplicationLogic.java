/*
 * When the plugin is created, registers the page JavaScript modules in three steps: built-in
 * modules, built-in extension modules, then app extensions. It then registers an EjsProvider as
 * "provider" under the plugin name "ejs".
 */
package com.quaralia.ejs.plugin;

import app.bradetec.EjsPageController;
import app.jsapi.enable.JsApiModule;
import app.plugin.PageRouter2;
import frame.ext.plugin.base.Plugin;

/**
 * ejs 插件：登记页面JS接口（内置、内置扩展模块、应用扩展），提供 ejs.provider.* 操作
 */
public class ApplicationLogic extends Plugin {
    private final String pluginName = "ejs";

    @Override
    public void onCreate() {
        super.onCreate();
        EjsPageController.registerApis();
        JsApiModule.registerBuiltinModules();
        EjsPageController.registerExtraApis();
        PageRouter2.getInstance().register(pluginName, "provider", new EjsProvider());
    }
}
