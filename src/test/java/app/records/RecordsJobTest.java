/*
 * Exercises the daily-records plugin against a stub server. setUp registers the platform providers
 * pointed at the stub, drops RecordsLogger's shared instance and starts the sm and dailyrecords
 * plugins. Tests write through the plugin's localOperation router entry and switch the shadow
 * ConnectivityManager between a connected Wi-Fi network and none. They then ask for a flush and
 * poll records.log, or the stub's call log, with waitFor. records.log lives in one directory for
 * every test, so several cases delete it after reading and wait for content of their own.
 */
package app.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.business.NetworkServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.core.AppContext;
import app.net.core.config.NetworkConfig;
import app.crash.CrashReporter;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;
import frame.ext.plugin.base.Plugin;
import stubserver.StubServer;

/**
 * Daily records as the app sends them: a failed request through the HTTP client is logged by its
 * NetworkLogInterceptor, pages write through dailyrecords.provider.localOperation, a flush keeps
 * the batch in records.log while offline, and once online a flush rotates it into an upload to
 * point/uploadpoint (signed through the sm plugin) that the server accepts. A crash is kept for
 * the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordsJobTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        server = StubServer.start();
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        ServiceLocator.register(INetworkProvider.class, new NetworkServiceImpl());
        ServiceLocator.get(ICommonInfoProvider.class).setPlatformUrl(server.platformUrl());
        // Cleared so a logger from an earlier test is not reused by the plugins created below.
        RecordsLogger.instance = null;
        // sm comes first in the array, so it already exists when dailyrecords' onCreate runs.
        for (Plugin plugin : new Plugin[]{new com.quaralia.sm.plugin.ApplicationLogic(), new com.quaralia.dailyrecords.plugin.ApplicationLogic()}) {
            plugin.setApplication(app);
            plugin.onCreate();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online is an active, connected Wi-Fi NetworkInfo; offline is no active network at all
        // (null). The saved records show offline as networkaccessmode "-1".
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Returns a one-slot array: "ok" on response, or the failure message. The asserts read the
     * slot right after invoke, so these local answers must come back synchronously.
     */
    private static String[] operate(Map<String, String> params) {
        String[] answer = new String[1];
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "dailyrecords.provider.localOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                answer[0] = message;
            }
        });
        return answer;
    }

    /**
     * Builds router params; type and log are left out when null, as for read and flush.
     */
    private static Map<String, String> call(String method, String type, String log) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        if (type != null) params.put("type", type);
        if (log != null) params.put("log", log);
        return params;
    }

    /**
     * Polls every 100 ms for up to 15 s of wall time, without idling the looper, so it only suits
     * work done on other threads. On timeout it throws an AssertionError naming what it waited
     * for.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(100);
        }
    }

    @Test
    public void recordsAreKeptOfflineAndUploadedOnline() throws Exception {
        setOnline(false);
        // a failed request through the app's client is logged by its NetworkLogInterceptor
        OkHttpClient client = NetworkConfig.getInstance().buildClient(server.platformUrl(), 10, 10, null);
        try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "no/such/page").build()).execute()) {
            assertEquals(404, response.code());
        }
        // Two identical type-1 writes of appA are counted, not duplicated: mp later maps appA to
        // "2". A type of "abc" is refused with "type invalid", and method read with "method
        // invalid".
        assertEquals("ok", operate(call("write", "6", "{\"type\":\"1\",\"displayname\":\"张三\"}"))[0]);
        assertEquals("ok", operate(call("write", "1", "appA"))[0]);
        assertEquals("ok", operate(call("write", "1", "appA"))[0]);
        assertEquals("type invalid", operate(call("write", "abc", "x"))[0]);
        assertEquals("method invalid", operate(call("read", null, null))[0]);
        // A flush while offline keeps the batch in records.log instead of uploading it.
        operate(call("flush", null, null));

        File log = new File(RecordsWorker.getLogDir(), "records.log");
        // More than 2 bytes means more than an empty "{}".
        waitFor("records.log", () -> log.exists() && log.length() > 2);
        JsonObject saved = JsonParser.parseString(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("张三", saved.getAsJsonArray("useractivity").get(0).getAsJsonObject().get("displayname").getAsString());
        JsonObject http = saved.getAsJsonArray("http").get(0).getAsJsonObject();
        // The failed request's record: flag android, the full URL, successorfail "0", and
        // networkaccessmode "-1" from the offline setting.
        assertEquals("android", http.get("flag").getAsString());
        assertEquals(server.baseUrl() + "no/such/page", http.get("url").getAsString());
        assertEquals("0", http.get("successorfail").getAsString());
        assertEquals("-1", http.get("networkaccessmode").getAsString());
        assertEquals("2", saved.getAsJsonObject("mp").get("appA").getAsString());

        setOnline(true);
        // A new write after going online gives the flush something to upload.
        operate(call("write", "6", "{\"type\":\"2\",\"displayname\":\"张三\"}"));
        operate(call("flush", null, null));
        // The stub's log must hold the upload answered with 200.
        waitFor("the upload", () -> server.calls().stream().anyMatch(c -> c.contains("uploadpoint 200")));
        File failDir = new File(RecordsWorker.failDir);
        // After the upload, failDir is either absent or empty.
        waitFor("the uploaded file to go", () -> failDir.listFiles() == null || failDir.listFiles().length == 0);
    }

    /** Once a rotated batch has uploaded, records.log no longer holds it, so it is not sent again. */
    @Test
    public void anUploadedBatchIsNotKeptInRecordsLog() throws Exception {
        setOnline(true);
        File log = new File(RecordsWorker.getLogDir(), "records.log");
        // Starts with no records.log, so whatever appears later comes from this run.
        Files.deleteIfExists(log.toPath());
        assertEquals("ok", operate(call("write", "6", "{\"type\":\"1\",\"displayname\":\"李四\"}"))[0]);
        operate(call("flush", null, null));
        waitFor("the upload", () -> server.calls().stream().anyMatch(c -> c.contains("uploadpoint 200")));
        // records.log is written again after the upload; at least 2 bytes allows an empty "{}".
        waitFor("records.log after the upload", () -> log.exists() && log.length() >= 2);
        String saved = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        Files.delete(log.toPath());   // the other cases wait for a records.log of their own
        // The uploaded record must no longer be in the file.
        assertFalse(saved, saved.contains("李四"));
    }

    /** Two failed requests in flight at once through the app's client are each saved with their own request body. */
    @Test
    public void overlappingFailedRequestsAreSavedWithTheirOwnBodies() throws Exception {
        setOnline(false);
        // aArrived shows A has reached the server; bDone holds A's handler until B has finished,
        // so both requests are open at once and B fails first.
        CountDownLatch aArrived = new CountDownLatch(1);
        CountDownLatch bDone = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool, so A's blocked handler does not keep B's from running; without an
        // executor the server handles exchanges on its one dispatcher thread.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/a")) {
                aArrived.countDown();
                try { bDone.await(15, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            }
            // Both paths get 500 with no body (-1 length).
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        slow.start();
        String base = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        OkHttpClient client = NetworkConfig.getInstance().buildClient(base, 10, 10, null);
        MediaType text = MediaType.parse("text/plain; charset=utf-8");
        // A runs on its own thread, because its execute blocks until bDone is released.
        FutureTask<Integer> a = new FutureTask<>(() -> {
            try (Response r = client.newCall(new Request.Builder().url(base + "a").post(RequestBody.create(text, "body of A")).build()).execute()) {
                return r.code();
            }
        });
        new Thread(a).start();
        assertTrue(aArrived.await(15, TimeUnit.SECONDS));
        try (Response b = client.newCall(new Request.Builder().url(base + "b").post(RequestBody.create(text, "body of B")).build()).execute()) {
            assertEquals(500, b.code());
        }
        bDone.countDown();
        // Once released, A also ends in 500.
        assertEquals(500, (int) a.get(15, TimeUnit.SECONDS));
        slow.stop(0);
        operate(call("flush", null, null));

        File log = new File(RecordsWorker.getLogDir(), "records.log");
        // Waits until A's record, the last to finish, is in the file.
        waitFor("records.log", () -> log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(base + "a"));
        String saved = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        Files.delete(log.toPath());   // the other cases wait for a records.log of their own
        Map<String, String> bodies = new HashMap<>();
        // Maps each http record's URL to its saved request text, so each body can be checked
        // against its own URL.
        for (JsonElement record : JsonParser.parseString(saved).getAsJsonObject().getAsJsonArray("http")) {
            bodies.put(record.getAsJsonObject().get("url").getAsString(), record.getAsJsonObject().get("request").getAsString());
        }
        assertTrue(bodies.get(base + "a"), bodies.get(base + "a").contains("body of A"));
        assertTrue(bodies.get(base + "b"), bodies.get(base + "b").contains("body of B"));
    }

    /** A page of an h5 app records one enter when it opens and one leave, under the same actionguid, when it closes. */
    @Test
    public void aPageVisitIsRecordedAsOneEnterAndOneLeave() throws Exception {
        setOnline(false);
        EJSBean bean = new EJSBean("https://example.org/ejs/demo.html");
        // The bean carries an h5appguid, the h5 app whose page visits are checked.
        bean.h5appguid = "appH5";
        ActivityController<EJSWebLoader> page = Robolectric.buildActivity(EJSWebLoader.class,
                new Intent(app, EJSWebLoader.class).putExtra("bean", bean)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // actionguid is the hash code of the open page's frm object, as text.
        String actionguid = String.valueOf(page.get().frm.hashCode());
        // Closing the page through pause, stop and destroy produces the leave record.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        operate(call("flush", null, null));

        File log = new File(RecordsWorker.getLogDir(), "records.log");
        waitFor("records.log", () -> log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(actionguid));
        String saved = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        Files.delete(log.toPath());   // the other cases wait for a records.log of their own
        List<String> actions = new ArrayList<>();
        for (JsonElement visit : JsonParser.parseString(saved).getAsJsonObject().getAsJsonArray("h5_pagerecord")) {
            // Only records with this actionguid count, since records.log may hold others.
            if (actionguid.equals(visit.getAsJsonObject().get("actionguid").getAsString())) {
                actions.add(visit.getAsJsonObject().get("action").getAsString());
            }
        }
        // Exactly one enter and then one leave, in that order.
        assertEquals(Arrays.asList("enter", "leave"), actions);
    }

    @Test
    public void anUncaughtCrashIsKeptForTheNextStart() throws Exception {
        // The runner's default handler is saved and cleared, so init installs its own from
        // nothing. It is restored in finally so later tests keep the original.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            // The shared reporter is cleared, so getInstance and init work on a new one.
            CrashReporter.instance = null;
            CrashReporter.getInstance().init(app);
            // Calls the handler init installed directly, with a named thread, instead of crashing
            // a real thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom in the worker"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        List<File> files = CrashReporter.getInstance().getJavaCrashFiles();
        // Exactly one Java crash file, holding the thread's name and the exception message.
        assertEquals(1, files.size());
        String text = new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("thread: worker") && text.contains("boom in the worker"));
    }
}
