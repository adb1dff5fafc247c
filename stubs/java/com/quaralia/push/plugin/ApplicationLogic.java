/*
 * Stand-in for the push plugin (a separate product: Tencent XG push under plugin name "push", the
 * platform's own push under "epointpush"). Registers PushProvider under both names on the plugin
 * bus; it does not reach a push service.
 */
package com.quaralia.push.plugin;

import app.plugin.PageRouter2;
import frame.ext.plugin.base.Plugin;

public class ApplicationLogic extends Plugin {

    @Override
    public void onCreate() {
        super.onCreate();
        PushProvider provider = new PushProvider();
        PageRouter2.getInstance().register("push", "provider", provider);
        PageRouter2.getInstance().register("epointpush", "provider", provider);
    }
}
