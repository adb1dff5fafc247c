package com.quaralia.sm.plugin;

import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;
import frame.ext.sm.provider.SmProvider;

public class ApplicationLogic extends Plugin {
    private String pluginName = "sm";

    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register(pluginName, "provider", new SmProvider());
    }
}
