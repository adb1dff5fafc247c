package com.quaralia.ui.plugin;

import app.core.plugin.logic.BaseApplicationLogic;
import app.core.plugin.router.PageRouter2;
import app.core.ui.provider.UiProvider;

public class ApplicationLogic extends BaseApplicationLogic {
    private final String pluginName = "ui";

    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register(pluginName, "provider", new UiProvider());
    }

}
