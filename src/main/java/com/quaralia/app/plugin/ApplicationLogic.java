package com.quaralia.app.plugin;

import base.frame.main.provider.WorkPlatformProvider;
import base.frame.plugin.app.BasePluginApplication;
import base.frame.plugin.route.PageRouter2;

public class ApplicationLogic extends BasePluginApplication {
    private final String pluginName = "workplatform";

    @Override
    public void onCreate() {
        super.onCreate();
        //注册插件provider
        PageRouter2.getClient().register(pluginName, "provider", new WorkPlatformProvider());
    }
}
