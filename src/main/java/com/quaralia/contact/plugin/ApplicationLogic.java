/*
 * Registers a new ContactProvider with PageRouter2 under the plugin name "contact" and the key
 * "provider" each time the plugin is created.
 */
package com.quaralia.contact.plugin;

import com.app.contact.provider.ContactProvider;
import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;

/**
 * 插件的Application逻辑。
 */
public class ApplicationLogic extends Plugin {

    private String pluginName = "contact";
    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register(pluginName,"provider",new ContactProvider());
    }
}
