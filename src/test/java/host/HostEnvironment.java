package host;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.robolectric.Robolectric;

import app.core.ConfigStore;
import app.service.ServiceLocator;
import stubserver.StubServer;

/** What a run here needs around the app: the server stand-in, and the app's settings pointed at it. */
public final class HostEnvironment {
    private static StubServer server;

    private HostEnvironment() {
    }

    /** Online: starts the stand-in; offline: points the app at a port where nothing listens. */
    public static StubServer prepare(Application app, boolean online) throws Exception {
        // the manifest's content providers (the libraries' init providers) are created as the system does at start
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
        String url = "http://127.0.0.1:9/mobile/rest/";
        if (online) {
            if (server == null) {
                server = StubServer.start();
            }
            url = server.platformUrl();
        }
        ConfigStore.INSTANCE.putString("key_PlatformURL", url);
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        if (info != null) {
            info.setPlatformUrl(url);
        }
        return online ? server : null;
    }
}
