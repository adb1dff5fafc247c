/*
 * Plugin entry point whose onCreate runs the base setup and then registers a new MessageProvider
 * under the plugin name "message" with the key "provider".
 */
package com.quaralia.message.plugin;

import app.framework.message.provider.MessageProvider;
import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;

public class ApplicationLogic extends Plugin {
    private String pluginName = "message";
    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register(pluginName, "provider",new MessageProvider());
    }
}
