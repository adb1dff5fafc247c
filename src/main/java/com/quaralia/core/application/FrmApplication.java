/*
 * Application base class that sets up AppContext and MMKV at start, keeps the first instance set
 * in a static field, and hands activity tracking to EpointAppManager. onCreate installs a listener
 * that forwards activity changes and the all-finished event to two empty hook methods that
 * subclasses can override. Font size is pinned by resetting the resources configuration whenever
 * the system font scale is not 1. Image loading is configured only when initSdkConfig is called,
 * which onCreate does not do.
 */
package com.quaralia.core.application;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.app.core.net.ConfigCallback;
import app.core.AppContext;
import com.quaralia.core.util.EpointAppManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class FrmApplication extends MultiDexApplication {
    /**
     * Assigned only through setInstance, so it stays null until onCreate has run.
     */
    public static FrmApplication instance;

    @Deprecated
    public static synchronized FrmApplication getInstance() {
        // Throws instead of returning null, so a call made before onCreate fails at once rather
        // than later.
        if (instance == null) {
            throw new IllegalStateException("Application未初始化");
        }

        return instance;
    }

    public static synchronized void setInstance(FrmApplication frmApplication) {
        // Later calls are ignored, so the first application object passed in stays the instance.
        if (instance == null) {
            instance = frmApplication;
        }
    }

    @Deprecated
    public Activity getCurrentActivity() {
        return EpointAppManager.getInstance().getCurrentActivity();
    }

    @Deprecated
    public List<Activity> getActivities() {
        return EpointAppManager.getInstance().getActivityList();
    }

    public void initSdkConfig() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // The ConfigCallback wraps this application and becomes ImageLoader's downloader, so every
        // image fetch goes through it.
        ConfigCallback callback = new ConfigCallback(this);
        builder.imageDownloader(callback);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }


    //保证项目的字体大小不受系统字体大小的影响
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // A scale such as 1.3 triggers the reset; setToDefaults returns every configuration field
        // to its default, not only fontScale, before it is applied.
        if (configuration.fontScale != 1.0f) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 结束之前所有的Activity
     */
    @Deprecated
    public void finishAllActivities() {
        EpointAppManager.getInstance().finishAllActivities();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //保证项目的字体大小不受系统字体大小的影响
        if (newConfig.fontScale != 1) {
            // Calls getResources only for its side effect of reapplying the default configuration
            // before the superclass handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.INSTANCE.init(this, false);
        MMKV.initialize(this);

        // Runs before the manager's init and before the listener below is installed.
        finishAllActivities();
        setInstance(this);
        EpointAppManager.getInstance().init(this);
        EpointAppManager.getInstance().setActivityListener(new EpointAppManager.ActivityListener() {
            @Override
            public void onActivityChanged(Activity activity, boolean isRemove) {
                onActivityStateChanged(activity, isRemove);
            }

            @Override
            public void onAllFinished() {
                onAllActivitiesFinished();
            }
        });
    }

    /**
     * Empty hook, called through the listener for each activity change; isRemove tells whether the
     * activity is being removed.
     */
    public void onActivityStateChanged(Activity activity, boolean isRemove) {
    }

    public void onAllActivitiesFinished() {
    }
}
