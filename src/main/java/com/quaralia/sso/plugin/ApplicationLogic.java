package com.quaralia.sso.plugin;

import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;
import frame.ext.sso.provider.PreferenceHelper;

public class ApplicationLogic extends Plugin {
    private String pluginName = "sso";

    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register(pluginName, "provider", new PreferenceHelper());
    }
}
