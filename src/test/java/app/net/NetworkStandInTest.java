/*
 * Drives the app's network layer end to end against a stub server under Robolectric. setUp
 * registers the platform providers and starts the sso, sm and contact plugins. It points the
 * platform address at the stub, copies the stub's start params into ConfigStore and subscribes the
 * test to EventBus. Each test starts a call and pumps the main looper until a callback fills a
 * one-slot done array. It then checks the answer and the stub's ordered call log, whose entries
 * read as "prefix:method status". Two cases build Retrofit-level inputs by hand to test the
 * envelope and body conversion directly.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.app.core.net.ConfigCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.business.NetworkServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import app.core.AppContext;
import app.core.ConfigStore;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.net.core.gson.GsonResponseBodyConverter;
import app.net.core.handler.RequestTransformer;
import app.net.model.ResultEvent;
import app.network.observer.DataCallback;
import app.network.observer.ResponseMapper;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;
import frame.ext.plugin.base.Plugin;
import io.reactivex.Observable;
import sso.token.SsoTokenManager;
import stubserver.StubServer;

/**
 * The app's network layer against the server stand-in: login through the sso plugin (password
 * SM2-encrypted by the sm plugin), an expired token (HTTP 403) refreshed once and the call
 * retried, a session ended elsewhere (HTTP 417) reported as ResultEvent 258, and no token (HTTP
 * 401) and an error envelope handed to the caller; the contact plugin's calls in the session; a
 * login without a callback; the image downloader's token, for the platform's host only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStandInTest {

    /**
     * A new stub per test, started in setUp and stopped in tearDown; its calls() log is what the
     * ordering assertions read.
     */
    private StubServer server;
    private Application app;
    /**
     * ResultEvent codes received while this instance is registered on EventBus; filled by onEvent
     * and searched for 258 by the kick test.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MMKV is initialized before AppContext and the providers, ahead of anything that may read
        // or write its storage.
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        // The stub is started before anything asks for its platformUrl.
        server = StubServer.start();
        // Drops the token manager's shared instance, so a token or login result from an earlier
        // test is not reused.
        SsoTokenManager.clearInstance();

        // Both providers are registered before the plugins are created, so plugin onCreate code
        // can already look them up through ServiceLocator.
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        ServiceLocator.register(INetworkProvider.class, new NetworkServiceImpl());
        EpointAppManager.getInstance().init(app);
        // the plugins register themselves as at start
        for (Plugin plugin : new Plugin[]{new com.quaralia.sso.plugin.ApplicationLogic(), new com.quaralia.sm.plugin.ApplicationLogic(),
                new com.quaralia.contact.plugin.ApplicationLogic()}) {
            // Each plugin gets the application before its onCreate runs.
            plugin.setApplication(app);
            plugin.onCreate();
        }

        // the run's setting: the platform address is the stand-in; the rest comes with the start params
        ServiceLocator.get(ICommonInfoProvider.class).setPlatformUrl(server.platformUrl());
        // Blocks on the stub's start params; every entry of custom.params is stored as a string,
        // so each value must be a JSON primitive or getAsString throws.
        BaseData<JsonObject> start = SystemApiCall.getAppStartParams().blockingFirst();
        for (Entry<String, JsonElement> e : start.getCustom().getAsJsonObject("params").entrySet()) {
            ConfigStore.INSTANCE.putString(e.getKey(), e.getValue().getAsString());
        }
        // Registered last, after the rest of setUp has succeeded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared across tests, so without this an old test instance would
        // keep collecting events.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(ResultEvent event) {
        // Only the code is kept, since the tests only check which codes arrived.
        events.add(event.code);
    }

    /** Runs the main looper (and the clock) until done[0] is set, at most 20 s. */
    private void await(Object[] done) throws InterruptedException {
        // The deadline is 20 s of wall time: 20_000_000_000 ns from now.
        long end = System.nanoTime() + 20_000_000_000L;
        while (done[0] == null && System.nanoTime() < end) {
            // Each round advances the main looper's clock by 50 ms, which runs posted and delayed
            // work, then sleeps 10 ms of real time so the HTTP threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A callback that never comes, or one that stores null, both end here as "no answer".
        assertNotNull("no answer", done[0]);
    }

    /**
     * Logs in through the sso plugin's router entry with method getToken. done[0] becomes the
     * JsonObject on success or the text "code msg" on failure. Callers test for a JsonObject to
     * mean success.
     */
    private Object[] login(String loginid, String password) throws InterruptedException {
        Object[] done = new Object[1];
        Map<String, String> params = new HashMap<>();
        params.put("method", "getToken");
        params.put("loginid", loginid);
        params.put("password", password);
        params.put("encrypttype", "2");
        PageRouter2.getInstance().invoke(app, "sso.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                done[0] = data;
            }

            @Override
            public void onFailure(int code, String msg, JsonObject failedData) {
                done[0] = code + " " + msg;
            }
        });
        await(done);
        return done;
    }

    /** getTabList through the app's usual chain; done[0] = the custom part, or "code msg". */
    private Object[] tabList() throws InterruptedException {
        // tabList waits for the answer; startTabList only starts the call, for the kick test,
        // which waits on events instead.
        Object[] done = startTabList();
        await(done);
        return done;
    }

    private Object[] startTabList() {
        Object[] done = new Object[1];
        // This is the app's usual chain: the raw API observable, the default request transformer,
        // then a DataCallback that unwraps the envelope.
        SystemApiCall.getTabList()
                .compose(RequestTransformer.defaultTransformer())
                .doOnComplete(() -> {
                    // The stream may complete without onSuccess or onError writing anything;
                    // "completed" then stops the wait instead of a 20 s timeout. A value written
                    // by onSuccess is kept, because onNext comes before completion.
                    if (done[0] == null) {
                        done[0] = "completed";
                    }
                })
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        done[0] = data;
                    }

                    @Override
                    public void onError(int code, String msg, JsonObject data) {
                        done[0] = code + " " + msg;
                    }
                });
        return done;
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        // A successful login first, so there is a token to expire.
        assertTrue(login("admin", "Admin@123")[0] instanceof JsonObject);
        // Saved so the test can show afterwards that the refresh replaced it.
        String oldToken = ServiceLocator.get(ICommonInfoProvider.class).getToken().optString("access_token");
        // the token refresh needs a page in front (a kicked-token dialog page is skipped)
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // past the token manager's 2 s replay window of the login result
        Thread.sleep(2100);
        // After the real-time sleep, the looper clock is advanced 3 s, so delayed main-thread work
        // from the login also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // From here on, the stub treats the current tokens as expired, so the next API call gets
        // 403.
        server.expireTokens();
        Object[] tabs = tabList();
        assertTrue(String.valueOf(tabs[0]), tabs[0] instanceof JsonObject);
        // The retried answer carries the stub's four tabs.
        assertEquals(4, ((JsonObject) tabs[0]).getAsJsonArray("tablist").size());

        List<String> calls = server.calls();
        // The log must show the 403, then the sso token refresh, then a 200 for the same call, in
        // that order. lastIndexOf takes the final 200, which is the retry.
        int expired = calls.indexOf("api:gettablist 403");
        int refreshed = calls.indexOf("sso:getcustomtoken 200");
        int retried = calls.lastIndexOf("api:gettablist 200");
        assertTrue(calls.toString(), expired >= 0 && refreshed > expired && retried > refreshed);
        // The stored access_token after the retry differs from the one saved after login.
        assertTrue(!oldToken.equals(ServiceLocator.get(ICommonInfoProvider.class).getToken().optString("access_token")));
        // Closes the page that was kept in front for the refresh.
        page.finish();
    }

    @Test
    public void aSessionEndedElsewhereIsReportedAsKicked() throws Exception {
        assertTrue(login("admin", "Admin@123")[0] instanceof JsonObject);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The first session's token is kept as JSON text, to be put back after the second login.
        String appToken = ServiceLocator.get(ICommonInfoProvider.class).getToken().toString();
        // the same account signs in again (another device): the app's session ends
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second login stores the new session's token. Restoring the first token makes the
        // next call use the session the stub has ended, which it answers with 417.
        assertTrue(login("admin", "Admin@123")[0] instanceof JsonObject);
        ServiceLocator.get(ICommonInfoProvider.class).setToken(new org.json.JSONObject(appToken));

        // the kick is not an answer to the call: ResultEvent 258 goes to the pages (logout dialog)
        startTabList();
        // This is the same pumping as await, but it waits on the event list, because the call's
        // own callback is not expected to get the kick.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!events.contains(258) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The stub actually answered the call with 417.
        assertTrue(server.calls().contains("api:gettablist 417"));
        // The event list is the message, so a failure shows which codes did arrive.
        assertTrue(events.toString(), events.contains(258));
        page.finish();
    }

    /** A login that nobody waits for (no callback) is still sent, and its token kept. */
    @Test
    public void aLoginWithoutACallbackIsStillSent() throws Exception {
        // The token is cleared first, so a non-empty access_token later can only come from this
        // login.
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        info.clearToken();
        // The last argument, the callback, is null; the call must still go out and store its
        // token.
        SsoTokenManager.getInstance().login(app, "admin", "Admin@123", "0", null);
        long end = System.nanoTime() + 20_000_000_000L;
        // With no callback to wait for, the loop polls the stored token, under the same 20 s limit
        // and looper pumping as await.
        while (info.getToken().optString("access_token").isEmpty() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A missing getToken call shows the stub's whole log in the message.
        assertTrue(server.calls().toString(), server.calls().contains("sso:gettoken 200"));
        assertFalse(info.getToken().optString("access_token").isEmpty());
    }

    /** The image downloader sends the user's token with pictures from the platform's host only. */
    @Test
    public void imagesGetTheTokenOnlyFromThePlatformHost() throws Exception {
        assertTrue(login("admin", "Admin@123")[0] instanceof JsonObject);
        // A concurrent map, because the JDK server runs the handler on its own thread while the
        // test thread reads the map afterwards.
        Map<String, String> sent = new java.util.concurrent.ConcurrentHashMap<>();
        // Port 0 picks a free loopback port, and backlog 0 means the system default.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Records each path's Authorization header, or "none" when the request had none.
            sent.put(exchange.getRequestURI().getPath(), auth == null ? "none" : auth);
            // A one-byte body, so the downloader gets a complete 200 response to open.
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(0);
            exchange.close();
        });
        images.start();
        try {
            int port = images.getAddress().getPort();
            ConfigCallback downloader = new ConfigCallback(app);   // as FrmApplication gives it to the image loader
            // the platform's host is the stand-in's name, localhost; the same server reached by address is another host
            downloader.getStream("http://localhost:" + port + "/own.png", null).close();
            downloader.getStream("http://127.0.0.1:" + port + "/other.png", null).close();
        } finally {
            // Stopped with no delay in finally, so the port is freed even if a download throws.
            images.stop(0);
        }
        // The request to the platform host carried exactly the bearer header HttpHelper builds for
        // the current token.
        assertEquals(HttpHelper.getBearerToken(), sent.get("/own.png"));
        assertEquals("none", sent.get("/other.png"));
    }

    @Test
    public void withoutATokenAndOnAnErrorEnvelopeTheCallerIsTold() throws Exception {
        // No login has happened in this test, so there is no token: the stub answers 401 and the
        // caller's text starts with that code.
        Object[] tabs = tabList();
        assertEquals("401", String.valueOf(tabs[0]).split(" ")[0]);

        // A wrong password comes back as an error envelope rather than an HTTP error. The caller
        // gets code 0 at the start of "code msg".
        Object[] wrong = login("admin", "not-the-password");
        assertTrue(String.valueOf(wrong[0]), String.valueOf(wrong[0]).startsWith("0 "));
    }
    @Test
    public void aBodyInTheCharsetItsContentTypeNamesIsReadAsSent() throws Exception {
        // Both the bytes and the content type use GBK, so the title reads back correctly only if
        // the converter decodes with the charset the header names.
        okhttp3.ResponseBody body = okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json; charset=GBK"),
                "{\"title\":\"通知公告\"}".getBytes("GBK"));
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The converter is built directly with a plain Gson and its JsonObject adapter, without
        // Retrofit.
        JsonObject read = new GsonResponseBodyConverter<>(gson, gson.getAdapter(JsonObject.class)).convert(body);
        assertEquals("通知公告", read.get("title").getAsString());
    }
    @Test
    public void aSuccessWithoutPayloadReachesTheCallerAsSuccess() throws Exception {
        // a call that returns nothing: status 1 and no custom part
        BaseData.StatusBean status = new BaseData.StatusBean();
        // Status code 1 and custom is never set: a success with no payload.
        status.setCode(1);
        BaseData<JsonObject> reply = new BaseData<>();
        reply.setStatus(status);
        Object[] done = new Object[1];
        // The mapper is applied through compose. Its handleCustomData turns a missing payload into
        // "no payload", so a null custom reaches the subscriber as a value, not an error.
        Observable.just(reply).compose(new ResponseMapper<JsonObject, String>() {
            @Override
            public String handleCustomData(JsonObject in) {
                return in == null ? "no payload" : in.toString();
            }
        }).subscribe(data -> done[0] = data, error -> done[0] = error);
        await(done);
        assertEquals("no payload", done[0]);
    }

    /** A list call answered at once with HTTP 200 and the given body, as Retrofit hands it on. */
    @SuppressWarnings("unchecked")
    private static Object[] listCall(String json) throws Exception {
        // A dynamic proxy implements retrofit2.Call: enqueue calls the callback at once, on the
        // calling thread, with a 200 response whose body is json.
        retrofit2.Call<okhttp3.ResponseBody> call = (retrofit2.Call<okhttp3.ResponseBody>) java.lang.reflect.Proxy.newProxyInstance(
                NetworkStandInTest.class.getClassLoader(), new Class[]{retrofit2.Call.class}, (proxy, method, args) -> {
                    if (method.getName().equals("enqueue")) {
                        ((retrofit2.Callback<okhttp3.ResponseBody>) args[0]).onResponse((retrofit2.Call<okhttp3.ResponseBody>) proxy,
                                retrofit2.Response.success(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), json)));
                    }
                    // Methods returning boolean, such as isExecuted or isCanceled, get false,
                    // because a proxy returning null for a primitive return type throws
                    // NullPointerException; every other method gets null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Object[] done = new Object[1];
        // SimpleRequest turns the envelope into the callback's List<String>; the tests expect the
        // custom array as that list.
        new SimpleRequest(call, new ResponseCallback<List<String>>() {
            @Override
            public void onResponse(List<String> data) {
                done[0] = data;
            }

            @Override
            public void onFailure(int code, String msg, JsonObject failedData) {
                done[0] = code + " " + msg;
            }
        }).call();
        // done may already be filled, since enqueue answers synchronously; callers still await,
        // which also pumps the looper.
        return done;
    }

    @Test
    public void aListSuccessWithANullTextOrNoListIsASuccess() throws Exception {
        // A success whose status text is JSON null still delivers the custom array as the list.
        Object[] named = listCall("{\"status\":{\"code\":1,\"text\":null},\"custom\":[\"张三\"]}");
        await(named);
        assertEquals(java.util.Arrays.asList("张三"), named[0]);
        // no custom part, as the stand-in sends a success without payload
        Object[] none = listCall("{\"status\":{\"code\":1,\"text\":\"\"}}");
        await(none);
        assertEquals(new ArrayList<String>(), none[0]);
    }

    @Test
    public void theContactPluginWorksInTheSignedInSession() throws Exception {
        // The contact calls need the signed-in session, so login comes first.
        assertTrue(login("admin", "Admin@123")[0] instanceof JsonObject);
        Object[] done = new Object[1];
        Map<String, String> params = new HashMap<>();
        // Adds a personal group by name through the contact plugin's router entry; the add must
        // answer with a JsonObject.
        params.put("method", "addMyGroup");
        params.put("groupname", "测试组");
        params.put("type", "personal");
        PageRouter2.getInstance().invoke(app, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                done[0] = data;
            }

            @Override
            public void onFailure(int code, String msg, JsonObject failedData) {
                done[0] = code + " " + msg;
            }
        });
        await(done);
        assertTrue(String.valueOf(done[0]), done[0] instanceof JsonObject);

        Object[] groups = new Object[1];
        // The map is reused, so it is cleared first; otherwise groupname from the add call would
        // go along with the list call.
        params.clear();
        params.put("method", "getgrouplist_v8");
        params.put("type", "personal");
        PageRouter2.getInstance().invoke(app, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                groups[0] = data;
            }

            @Override
            public void onFailure(int code, String msg, JsonObject failedData) {
                groups[0] = code + " " + msg;
            }
        });
        await(groups);
        // The list answer's grouplist must hold three groups.
        assertEquals(3, ((JsonObject) groups[0]).getAsJsonArray("grouplist").size());
    }
}
