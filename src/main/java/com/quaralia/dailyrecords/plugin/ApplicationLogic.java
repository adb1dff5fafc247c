/*
 * On plugin startup, after the base onCreate has run, initialises Records with the platform
 * address as upload base and registers a DailyRecordProvider with PageRouter2 under the name
 * "dailyrecords" and the key "provider".
 */
package com.quaralia.dailyrecords.plugin;

import com.quaralia.dailyrecords.Records;
import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;

public class ApplicationLogic extends Plugin {

    private String pluginName = "dailyrecords";

    @Override
    public void onCreate() {
        super.onCreate();
        // The records front must be initialised before any localOperation call; logs are uploaded
        // to point/uploadpoint under the platform address.
        Records.init(new RecordsConfig.Builder()
                .setUploadUrl(ServiceLocator.get(ICommonInfoProvider.class).getPlatformUrl())
                .build());
        PageRouter2.getInstance().register(pluginName, "provider", new DailyRecordProvider());

    }
}
