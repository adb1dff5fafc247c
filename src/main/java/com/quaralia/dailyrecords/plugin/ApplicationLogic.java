/*
 * On plugin startup, after the base onCreate has run, registers a DailyRecordProvider with
 * PageRouter2 under the name "dailyrecords" and the key "provider".
 */
package com.quaralia.dailyrecords.plugin;

import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;

public class ApplicationLogic extends Plugin {

    private String pluginName = "dailyrecords";

    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register(pluginName, "provider", new DailyRecordProvider());

    }
}
