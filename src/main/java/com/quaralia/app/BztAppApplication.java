/*
 * Sets the app up in onCreate in a fixed order. The platform's own start-up runs first, then SDK
 * configuration, the service providers in ServiceLocator, the page routes from RouteRootRegistry,
 * the extra page APIs in JSBridge's map and the plugin steps, with the crash reporter last.
 * finishOtherActivities is a separate helper that trims the activity list down to its first entry.
 */
package com.quaralia.app;

import android.app.Activity;

import com.quaralia.app.jsapi.WplAuthApi;
import com.quaralia.app.mobileshield.restapi.BztEjsApi;
import com.quaralia.app.plugin.MobileshieldNewApi;
import com.quaralia.app.project.plugin.BJMEJSApi;
import com.quaralia.app.project.plugin.BZTEJSApi;
import com.quaralia.app.project.plugin.JJEJSApi;
import com.quaralia.app.project.util.IAutoCallBackEventProviderImpl;
import com.quaralia.app.project.view.BztInitActivityProvider;
import com.quaralia.app.providers.base.IInitActivityProvider;
import com.quaralia.app.providers.impl.Epth5LauncherProvider;
import com.quaralia.app.restapi.ZTBEJSApi;
import com.quaralia.core.serviceprovider.IFrmFunDelegatorServiceProvider;
import com.quaralia.core.serviceprovider.impl.FrmFunDelegatorServiceImpl;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.service.IAutoCallbackEventProvider;
import com.quaralia.ejs.service.IEpth5LauncherServiceProvider;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.quaralia.plugin.application.PluginApplication;
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider;
import com.quaralia.workplatform.impl.WplActivityServiceImpl;
import com.quaralia.workplatform.impl.WplNetworkServiceImpl;

import java.util.List;

import app.crash.CrashReporter;
import app.route.registry.RouteRootRegistry;
import app.service.ServiceLocator;

/**
 * The app's Application: registers the service providers, loads the routes and starts the plugins
 * listed in the string-array plugin_provider.
 */
public class BztAppApplication extends PluginApplication {

    @Override
    public void onCreate() {
        // The plugin application's own start-up runs before any of this class's registrations.
        super.onCreate();
        initSdkConfig();
        registerProviders();
        // Route setup comes after the providers are registered and before the plugin steps.
        PageRouter.init(this, new IRouteRoot[]{new RouteRootRegistry()}, "workplatform", "ui");
        registerJsApis();
        initPlugins();
        instantiatePlugins();
        // The crash reporter is set up last, so any failure in the earlier steps happens before it
        // is in place.
        CrashReporter.getInstance().init(this);
    }

    /**
     * One implementation per provider interface, registered before any page or plugin asks for it.
     */
    public void registerProviders() {
        // The seven calls name seven different interfaces, and each is paired with a single
        // instance created here.
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        ServiceLocator.register(INetworkProvider.class, new WplNetworkServiceImpl());
        ServiceLocator.register(IInitActivityProvider.class, new BztInitActivityProvider());
        ServiceLocator.register(IBaseActivityServiceProvider.class, new WplActivityServiceImpl());
        ServiceLocator.register(IFrmFunDelegatorServiceProvider.class, new FrmFunDelegatorServiceImpl());
        ServiceLocator.register(IEpth5LauncherServiceProvider.class, new Epth5LauncherProvider());
        ServiceLocator.register(IAutoCallbackEventProvider.class, new IAutoCallBackEventProviderImpl());
    }

    /**
     * The app's own page APIs, which the ejs plugin registers with the bridge after the built-in
     * ones when it starts ("auth" replaces the built-in one).
     */
    public void registerJsApis() {
        // Keyed by each API's RegisterName; this first entry takes AuthApi's name but stores
        // WplAuthApi's class.
        JSBridge.extraApiClazzMap.put(AuthApi.RegisterName, WplAuthApi.class);
        JSBridge.extraApiClazzMap.put(BztEjsApi.RegisterName, BztEjsApi.class);
        JSBridge.extraApiClazzMap.put(BZTEJSApi.RegisterName, BZTEJSApi.class);
        JSBridge.extraApiClazzMap.put(JJEJSApi.RegisterName, JJEJSApi.class);
        JSBridge.extraApiClazzMap.put(BJMEJSApi.RegisterName, BJMEJSApi.class);
        JSBridge.extraApiClazzMap.put(ZTBEJSApi.RegisterName, ZTBEJSApi.class);
        JSBridge.extraApiClazzMap.put(MobileshieldNewApi.RegisterName, MobileshieldNewApi.class);
    }

    /**
     * Back to the home page: finishes every activity above the oldest one.
     */
    public void finishOtherActivities() {
        // Starts at index 1, so the first activity in the manager's list stays open, and a list of
        // zero or one activity finishes nothing. Each finish only asks the activity to close, so
        // it is not yet gone when this returns.
        List<Activity> activities = EpointAppManager.getInstance().getActivityList();
        for (int i = 1; i < activities.size(); i++) {
            activities.get(i).finish();
        }
    }
}
