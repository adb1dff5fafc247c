/*
 * Stand-in for the IM plugin (a separate product; plugin name "ccim", switch ccim_enable).
 * Registers ImProvider on the plugin bus; chat pages themselves are not shown.
 */
package com.quaralia.ccim.plugin;

import app.plugin.PageRouter2;
import frame.ext.plugin.base.Plugin;

public class ApplicationLogic extends Plugin {

    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register("ccim", "provider", new ImProvider());
    }
}
