package com.quaralia.message.plugin;

import app.framework.message.provider.MessageProvider;
import app.framework.plugin.app.BaseApplicationLogic;
import app.framework.plugin.registry.PageRouter2;

public class ApplicationLogic extends BaseApplicationLogic {
    private String pluginName = "message";
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the message provider under plugin "message" and key "provider", after the base
        // setup has run.
        PageRouter2.getInstance().register(pluginName, "provider",new MessageProvider());
    }
}
