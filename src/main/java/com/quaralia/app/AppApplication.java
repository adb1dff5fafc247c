package com.quaralia.app;

import com.quaralia.plugin.application.PluginApplication;

/**
 * Application whose deferred start-up steps the launch presenters run once the app may start:
 * InitPresenterV8 calls initCoreConfig, BztGuidePresenter initComponents and initRongySsl.
 */
public abstract class AppApplication extends PluginApplication {

    public abstract void initCoreConfig();

    public abstract void initComponents();

    public abstract void initRongySsl();
}
