/*
 * Sets up by hand the app state that BztMainActivity and the contact screens expect. start creates
 * a StubServer from a seed file and registers the common-info and network providers. It also
 * resets the activity tracker and applet navigator and initialises ImageLoader and PageRouter. It
 * adds absent route and pool entries, creates the SSO, SM and contact plugins, and stores the
 * server's start parameters in ConfigStore. login then signs a user in through three calls run
 * strictly in turn: token, then user info saved to the provider, then the tab list, with the login
 * flag set last. await and settle are the shared way to let the main looper and the network
 * threads progress.
 */
package com.quaralia.app.project.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.app.core.net.ConfigCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.Warehouse;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.business.NetworkServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.factory.ComponentFactory;
import app.core.ConfigStore;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.route.registry.RouteRootRegistry;
import app.service.ServiceLocator;
import applet.stack.ActivityNavigator;
import app.user.repo.SessionRepo;
import frame.ext.plugin.base.Plugin;
import sso.token.SsoTokenManager;
import stubserver.StubServer;

/**
 * The app as the main screen finds it: the providers, routes and plugins the Application sets up,
 * the server stand-in as the platform, and a user signed in the way the Jiangxi login does it
 * (sso getToken, then the user info and the tab list through SessionRepo).
 */
public final class MainScreenEnv {
    public final Application app;
    public final StubServer server;
    /**
     * Set in start right after the implementation is registered; tests read and change the session
     * through it.
     */
    public ICommonInfoProvider provider;

    private MainScreenEnv(Application app, StubServer server) {
        this.app = app;
        this.server = server;
    }

    public static MainScreenEnv start() throws Exception {
        // Uses the default seed data unchanged.
        return start(StubServer.findSeed());
    }

    /** The seed file with one field of one seed user changed. */
    public static Path seedWith(String loginid, String field, int value) throws Exception {
        // Reads the whole default seed as JSON; the file itself is not modified, and the edited
        // copy goes to a new temp file.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(StubServer.findSeed()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            // Every user whose loginid matches gets the field added or replaced; a loginid with no
            // match leaves the seed as it was, without error.
            if (loginid.equals(user.getAsJsonObject().get("loginid").getAsString())) {
                user.getAsJsonObject().addProperty(field, value);
            }
        }
        // A new temp file on each call, so tests can differ: e.g. seedWith(id, "devicestatus",
        // 1010) yields a copy where only that user's devicestatus is 1010.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public static MainScreenEnv start(Path seed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV has to be initialised before anything reads or writes its storage, so it comes
        // first.
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        // The server starts here but is only contacted once the platform URL is set further down.
        MainScreenEnv env = new MainScreenEnv(app, StubServer.start(seed));
        // Clears the SSO token manager singleton so that a token from an earlier test is not
        // picked up.
        SsoTokenManager.clearInstance();
        // New provider instances are registered on each start, and provider is read back from the
        // locator.
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        ServiceLocator.register(INetworkProvider.class, new NetworkServiceImpl());
        env.provider = ServiceLocator.get(ICommonInfoProvider.class);
        // each test has a new Application: the activity tracker starts afresh with it
        Field manager = EpointAppManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // Nulls the private static singleton by reflection, so getInstance builds a new tracker
        // that init binds to this test's Application.
        manager.set(null, null);
        EpointAppManager.getInstance().init(app);
        Field navigator = ActivityNavigator.class.getDeclaredField("registered");   // and the applet tracking registers with it
        navigator.setAccessible(true);
        // Resets the private static flag so the navigator registers again with the new tracker
        // rather than treating registration as done.
        navigator.set(null, false);
        // as FrmApplication.initSdkConfig does
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).imageDownloader(new ConfigCallback(app)).build());
        }
        // Loads the generated route root first; the calls below only add paths it did not provide.
        PageRouter.init(app, new IRouteRoot[]{new RouteRootRegistry()}, "workplatform", "ui");
        // Each path the screens open is mapped to its class; a path already in the table keeps its
        // entry.
        routeIfMissing("/fragment/obsator", RouteType.FRAGMENT, "app.obsator.BztMainModuleFragment");
        routeIfMissing("/fragment/message", RouteType.FRAGMENT, "app.obsator.MessageFragment");
        routeIfMissing("/fragment/region", RouteType.FRAGMENT, "app.obsator.RegionFragment");
        routeIfMissing("/fragment/mine", RouteType.FRAGMENT, "app.obsator.MineFragment");
        routeIfMissing("/fragment/mainstatus", RouteType.FRAGMENT, "app.main.fragment.MainStatusFragment");
        routeIfMissing("/fragment/mainmodule", RouteType.FRAGMENT, "app.main.fragment.MainModuleFragment");
        routeIfMissing("/fragment/usercenter", RouteType.FRAGMENT, "com.quaralia.app.v820.main.usercenter.UserCenterFragment");
        routeIfMissing("/fragment/mainsetting", RouteType.FRAGMENT, "app.main.fragment.MainSettingFragment");
        routeIfMissing("/activity/mainActivity", RouteType.ACTIVITY, "com.quaralia.app.project.view.BztMainActivity");
        routeIfMissing("/activity/editcard", RouteType.ACTIVITY, "com.quaralia.app.view.EditCardActivity");
        // Presenter and adapter names that ComponentFactory looks up by name; names already pooled
        // are kept.
        poolIfMissing(ComponentFactory.presenterPool.classMap, "MainModulePresenter", "com.quaralia.app.presenter.MainModulePresenter");
        poolIfMissing(ComponentFactory.presenterPool.classMap, "MainPresenter", "com.quaralia.app.presenter.MainPresenter");
        poolIfMissing(ComponentFactory.presenterPool.classMap, "EditCardPresenter", "com.quaralia.app.presenter.EditCardPresenter");
        poolIfMissing(ComponentFactory.adapterPool.classMap, "EditCardManagerAdapter", "com.quaralia.app.adapter.EditCardManagerAdapter");
        poolIfMissing(ComponentFactory.adapterPool.classMap, "MainPagerAdapter", "com.quaralia.app.project.adapter.BztMainPagerAdapter");
        poolIfMissing(ComponentFactory.adapterPool.classMap, "MainTabAdapter", "com.quaralia.app.project.byt.adapter.BytMainTabAdapter");
        for (Plugin plugin : new Plugin[]{new com.quaralia.sso.plugin.ApplicationLogic(), new com.quaralia.sm.plugin.ApplicationLogic(),
                new com.quaralia.contact.plugin.ApplicationLogic()}) {
            // Each plugin receives the Application before its onCreate runs.
            plugin.setApplication(app);
            plugin.onCreate();
        }
        // Both the provider and ConfigStore get the server URL before the start-parameter request,
        // which is sent there.
        env.provider.setPlatformUrl(env.server.platformUrl());
        ConfigStore.INSTANCE.putString("key_PlatformURL", env.server.platformUrl());
        BaseData<JsonObject> start = SystemApiCall.getAppStartParams().blockingFirst();
        for (Map.Entry<String, JsonElement> e : start.getCustom().getAsJsonObject("params").entrySet()) {
            ConfigStore.INSTANCE.putString(e.getKey(), e.getValue().getAsString());
        }
        // Runs after every start parameter has been stored as a string key in ConfigStore.
        env.provider.refreshAppConfig();
        return env;
    }

    /** Until the route tables compile as a whole, a route the run needs is added from its class. */
    private static void routeIfMissing(String path, RouteType type, String className) {
        // An existing route wins; only absent paths are added.
        if (Warehouse.ROUTES.containsKey(path)) {
            return;
        }
        try {
            // The group follows the type: "activity" for ACTIVITY routes and "fragment" for any
            // other type.
            Warehouse.ROUTES.put(path, RouteMeta.build(type, Class.forName(className), path, type == RouteType.ACTIVITY ? "activity" : "fragment"));
        } catch (ClassNotFoundException e) {
            // A class not on the test classpath is only logged and the route is left out, so a
            // test that opens it fails later rather than here.
            System.out.println("route target missing: " + className);
        }
    }

    /** Until the pool maps compile as a whole, a name the run needs is added from its class. */
    private static void poolIfMissing(Map<String, Class> pool, String name, String className) {
        // Same rule as routeIfMissing, for a factory pool: an existing name wins and a missing
        // class is only logged.
        if (pool.containsKey(name)) {
            return;
        }
        try {
            pool.put(name, Class.forName(className));
        } catch (ClassNotFoundException e) {
            System.out.println("pool target missing: " + className);
        }
    }

    /** Signs in as the Jiangxi login does: token, user info, tab list; then the login flag. */
    public void login(String loginid, String password) throws InterruptedException {
        // A single-slot holder filled by the callback; non-null means the call has answered.
        Object[] done = new Object[1];
        Map<String, String> params = new HashMap<>();
        params.put("method", "getToken");
        params.put("loginid", loginid);
        params.put("password", password);
        params.put("encrypttype", "2");
        PageRouter2.getInstance().invoke(app, "sso.provider.serverOperation", params, callback(done));
        // Each step waits for its answer before the next one starts, keeping the calls in the
        // order of a real login.
        await(() -> done[0] != null);
        Object[] user = new Object[1];
        SessionRepo repo = new SessionRepo();
        repo.loadUser(app, callback(user));
        await(() -> user[0] != null);
        // The user info is stored as its JSON text; if the call answered with null, an empty
        // object is stored.
        provider.setUserInfo(((JsonObject) user[0]).toString());
        Object[] tabs = new Object[1];
        // The tab-list answer is only awaited here, not stored.
        new SessionRepo().fetchUser(callback(tabs));
        await(() -> tabs[0] != null);
        // The login flag is set last, after every call has answered; a failed call throws from the
        // callback instead.
        provider.setLogin(true);
    }

    private static ResponseCallback<JsonObject> callback(Object[] into) {
        return new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // A null result becomes an empty object, so the waiting loop, which tests for
                // non-null, still ends.
                into[0] = result == null ? new JsonObject() : result;
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                // Turns any failure into an AssertionError carrying the code and the message.
                throw new AssertionError("failed: " + code + " " + message);
            }
        };
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // Looper time runs ahead of wall time: each pass adds 50 ms but takes just over 10 ms,
            // so a task delayed 2 s runs after about 40 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Uses assertNotNull as a boolean check, evaluating the condition once more; it fails when
        // that check still gives false at the deadline.
        assertNotNull("timed out", condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** Runs the main looper for about ms milliseconds of wall time. */
    public static void settle(long ms) throws InterruptedException {
        // Wall-clock deadline; settle(300) makes at most about 30 passes, so the looper can move
        // up to roughly 1.5 s in that time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    public void stop() {
        // Only the server is stopped; providers, routes and singletons stay as they are until the
        // next start resets them.
        server.stop();
    }
}
