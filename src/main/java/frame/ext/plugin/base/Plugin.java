package frame.ext.plugin.base;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Start-up logic of one plugin. PluginApplication makes one instance of each class listed in the
 * string-array plugin_provider, sets the application, calls onCreate and then passes on the
 * application's configuration, memory and terminate events.
 */
public abstract class Plugin {

    public Application mApplication;

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }
}
