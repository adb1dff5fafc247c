/*
 * On creation, after base setup, registers a new UiProvider with the page router under the keys
 * "ui" and "provider".
 */
package com.quaralia.ui.plugin;

import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;
import app.core.ui.provider.UiProvider;

public class ApplicationLogic extends Plugin {
    private final String pluginName = "ui";

    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register(pluginName, "provider", new UiProvider());
    }

}
