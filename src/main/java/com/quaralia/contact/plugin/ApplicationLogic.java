package com.quaralia.contact.plugin;

import com.app.contact.provider.ContactProvider;
import com.app.plugin.base.PluginApplication;
import com.app.plugin.router.PageRouter2;

/**
 * 插件的Application逻辑。
 */
public class ApplicationLogic extends PluginApplication {

    private String pluginName = "contact";
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after super.onCreate() so the base plugin setup has run; the provider is
        // exposed under plugin "contact" with the name "provider".
        PageRouter2.getRemoteServiceClient().register(pluginName,"provider",new ContactProvider());
    }
}
