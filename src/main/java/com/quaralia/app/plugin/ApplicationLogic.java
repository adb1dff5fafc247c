/*
 * Registers a new WorkPlatformProvider with PageRouter2 under the "workplatform" plugin name and
 * the key "provider" when the plugin is created, after the base onCreate runs.
 */
package com.quaralia.app.plugin;

import base.frame.main.provider.WorkPlatformProvider;
import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;

public class ApplicationLogic extends Plugin {
    private final String pluginName = "workplatform";

    @Override
    public void onCreate() {
        super.onCreate();
        //注册插件provider
        PageRouter2.getInstance().register(pluginName, "provider", new WorkPlatformProvider());
    }
}
