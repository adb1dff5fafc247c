/*
 * Drives the Java side of the JS bridge the way a page would. Each test names a module and a
 * method and passes JSON options to JSBridge.callJava, with an Answer as the callback. It then
 * checks the code, message and result that come back, where 1 is success and 0 is failure. setUp
 * registers the storage, io, event, stream and language APIs before every test, so a call's module
 * string must match one of those names. Values written to ConfigStore and to files in the cache
 * directory stay visible to later calls in the same test.
 */
package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaralia.app.jsapi.AppJsApiTest.Answer;
import com.quaralia.ejs.api.EventApi;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.api.StreamApi;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.workplatform.jsapi.LanguageEjsApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import app.core.AppContext;
import host.HostEnvironment;
import stubserver.StubServer;
import app.core.ConfigStore;
import app.bradetec.OfflineFetcher;
import app.service.ServiceLocator;

/**
 * The page's JS calls IBridgeImpl.callMethod through JSBridge; here the test plays the page and
 * reads the answer the Callback would send back. A plain Application with the pieces the bridge
 * reads (AppContext, the key-value store, the common info provider) keeps the test to the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EjsBridgeTest {

    /** Keeps the answer instead of posting it to a web view. */
    private Application app;
    /**
     * Passed to every bridge call as the view the answer belongs to; built once per test in setUp
     * after AppContext is initialized.
     */
    private EJSWebView webView;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MMKV is initialized first so the key-value store exists before AppContext and the
        // registered APIs read it.
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        webView = new EJSWebView(app);
        // Registration maps the module string a page uses, such as "storage", to an API class, and
        // callJava looks the module up by that string; unknownModulesAndMethodsFail shows an
        // unregistered name answering with code 0.
        JSBridge.register(StorageApi.RegisterName, StorageApi.class);
        JSBridge.register(IOApi.RegisterName, IOApi.class);
        JSBridge.register(EventApi.RegisterName, EventApi.class);
        JSBridge.register(StreamApi.RegisterName, StreamApi.class);
        JSBridge.register(LanguageEjsApi.REGISTER_NAME, LanguageEjsApi.class);
    }

    /**
     * Runs one bridge call from the test's web view with null where a page fragment would go, and
     * returns the filled Answer from await, so the caller reads code, msg and result directly.
     */
    private Answer call(String module, String method, JSONObject options) {
        Answer answer = new Answer();
        JSBridge.callJava(null, webView, module, method, options, answer);
        return answer.await();
    }

    @Test
    public void storageItemsOutsideAnAppletGoToTheConfigStoreWithThePrefix() throws Exception {
        // Each key of the options object is an item name; outside an applet the value lands in
        // ConfigStore under that key with "ejs_" in front, so city is stored as ejs_city.
        Answer set = call("storage", "setItem", new JSONObject().put("city", "Nanchang"));
        assertEquals(1, set.code);
        assertEquals("Nanchang", ConfigStore.INSTANCE.getString("ejs_city"));

        // getItem and removeItem take the item names as a JSON array under "key"; the result
        // object maps each name back to its value.
        Answer get = call("storage", "getItem", new JSONObject().put("key", new JSONArray().put("city")));
        assertEquals(1, get.code);
        assertEquals("Nanchang", ((JSONObject) get.result).getString("city"));

        Answer remove = call("storage", "removeItem", new JSONObject().put("key", new JSONArray().put("city")));
        assertEquals(1, remove.code);
        // After removal, the store gives an empty string for the prefixed key instead of the old
        // value.
        assertEquals("", ConfigStore.INSTANCE.getString("ejs_city"));

        // clear is for applets only
        Answer clear = call("storage", "clear", new JSONObject());
        assertEquals(0, clear.code);
    }

    @Test
    public void sharedItemsAndPlatformParams() throws Exception {
        assertEquals(1, call("storage", "setShareItem", new JSONObject().put("token", "abc")).code);
        Answer share = call("storage", "getShareItem", new JSONObject().put("key", new JSONArray().put("token")));
        assertEquals("abc", ((JSONObject) share.result).getString("token"));

        // getPlatformShareParam reads from the JSON text stored under params_startappparams, so
        // the test writes that text directly; asking for ejs-authorize-domains returns the value
        // inside it.
        ConfigStore.INSTANCE.putString("params_startappparams", "{\"ejs-authorize-domains\":\"example.org\"}");
        Answer param = call("storage", "getPlatformShareParam", new JSONObject().put("key", new JSONArray().put("ejs-authorize-domains")));
        assertEquals("example.org", ((JSONObject) param.result).getString("ejs-authorize-domains"));
    }

    @Test
    public void fileOperations() throws Exception {
        // The file holds the nine UTF-8 bytes of "hello ejs", which is why getFileSize answers
        // with the string "9".
        File file = new File(app.getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello ejs".getBytes("UTF-8"));
        }
        Answer size = call("io", "getFileSize", new JSONObject().put("path", file.getPath()));
        assertEquals(1, size.code);
        assertEquals("9", ((JSONObject) size.result).getString("size"));

        // newName is a base name without extension and the old extension is kept: report.txt
        // becomes renamed.txt in the same directory, and the result's path is its absolute path.
        Answer rename = call("io", "renameFile", new JSONObject().put("path", file.getPath()).put("newName", "renamed"));
        assertEquals(1, rename.code);
        File renamed = new File(app.getCacheDir(), "renamed.txt");
        assertEquals(renamed.getAbsolutePath(), ((JSONObject) rename.result).getString("path"));
        assertTrue(renamed.exists());

        File copy = new File(app.getCacheDir(), "copy.txt");
        // copyFile writes to the full newPath; equal lengths show that all of the content was
        // copied.
        assertEquals(1, call("io", "copyFile", new JSONObject().put("path", renamed.getPath()).put("newPath", copy.getPath())).code);
        assertTrue(copy.exists());
        assertEquals(renamed.length(), copy.length());

        assertEquals(1, call("io", "deleteFile", new JSONObject().put("path", copy.getPath())).code);
        assertFalse(copy.exists());

        // Once the copy is deleted, asking for its size is a failure with code 0 rather than a
        // size of zero.
        Answer missing = call("io", "getFileSize", new JSONObject().put("path", copy.getPath()));
        assertEquals(0, missing.code);
    }

    @Test
    public void fetchSendsTheRequestAndAnswersWithTheResponse() throws Exception {
        // The stub server's ejs/echo answers with a JSON description of the request it received,
        // which the test parses from the result's data string.
        StubServer server = HostEnvironment.prepare(app, true);
        Answer post = call("stream", "fetch", new JSONObject()
                .put("url", server.baseUrl() + "ejs/echo")
                .put("method", "POST")
                .put("headers", new JSONObject().put("X-Page", "demo"))
                .put("body", "city=Nanchang"));
        // post.msg is the assertion message, so a failed fetch shows the bridge's error text.
        assertEquals(post.msg, 1, post.code);
        JSONObject result = (JSONObject) post.result;
        assertEquals(200, result.getInt("statusCode"));
        JSONObject echo = new JSONObject(result.getString("data"));
        assertEquals("POST", echo.getString("method"));
        assertEquals("city=Nanchang", echo.getString("body"));
        // The header sent as X-Page is read back as x-page, so the echo reports header names in
        // lower case.
        assertEquals("demo", echo.getJSONObject("headers").getString("x-page"));

        // The same URL with PUT answers with code 0, so fetch does not take every method.
        assertEquals(0, call("stream", "fetch", new JSONObject().put("url", server.baseUrl() + "ejs/echo").put("method", "PUT")).code);
    }

    @Test
    public void aFetchRejectedWith4001IsQueuedAndSentAgain() throws Exception {
        // fetch's failure path hands the options to OfflineFetcher; 4001 (login expired) with offline mode queues them
        StubServer server = HostEnvironment.prepare(app, true);
        JSONObject options = new JSONObject().put("url", server.baseUrl() + "ejs/echo").put("method", "POST").put("body", "n=1");
        // handleAuthRetry returns true when it queues the options; the queue is kept in
        // ConfigStore under ejs_offline_fetchs, so the stored text contains the URL.
        assertTrue(OfflineFetcher.handleAuthRetry(4001, true, options));
        assertTrue(ConfigStore.INSTANCE.getString("ejs_offline_fetchs").contains("ejs/echo"));
        // The queued request is sent later, so the test polls every 50 ms for up to 15 seconds
        // until nothing is pending, then checks that the server saw the echo call.
        long end = System.currentTimeMillis() + 15000;
        while (OfflineFetcher.INSTANCE.hasPending() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertFalse(OfflineFetcher.INSTANCE.hasPending());
        assertTrue(server.calls().toString(), server.calls().toString().contains("echo"));
        // With code 1002 the same options are not queued, and the call returns false.
        assertFalse(OfflineFetcher.handleAuthRetry(1002, true, options));
    }

    @Test
    public void languageTypeIsTheAppLocale() throws Exception {
        // Only the presence of languagetype is checked, because its value depends on the locale
        // the test runs under.
        Answer answer = call("language", "getLanguageType", new JSONObject());
        assertEquals(1, answer.code);
        assertTrue(((JSONObject) answer.result).has("languagetype"));
    }

    @Test
    public void aScriptInTheDeviceLocaleIsLeftOutOfTheLanguageType() throws Exception {
        // setDefault changes the locale for the whole JVM, so the old one is put back in finally
        // for later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale.Builder().setLanguage("zh").setRegion("CN").setScript("Hans").build());
        try {
            // With key_language removed, the answer comes from the default locale: zh-Hans-CN
            // yields "zh_CN", the language and region joined by an underscore without the script.
            ConfigStore.INSTANCE.remove("key_language");
            Answer answer = call("language", "getLanguageType", new JSONObject());
            assertEquals("zh_CN", ((JSONObject) answer.result).getString("languagetype"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void unknownModulesAndMethodsFail() throws Exception {
        // An unknown module and a known module with an unknown method both answer with code 0.
        assertEquals(0, call("nosuchmodule", "x", new JSONObject()).code);
        assertEquals(0, call("storage", "nosuchmethod", new JSONObject()).code);
    }

    @Test
    public void answersAreWrappedWithCodeMessageAndResult() throws Exception {
        // buildMessage puts the code under "code" and the result object under "result" in one JSON
        // object.
        JSONObject message = Callback.buildMessage(1, "", new JSONObject().put("a", 1));
        assertEquals(1, message.getInt("code"));
        assertEquals(1, message.getJSONObject("result").getInt("a"));
        // toJson turns the JSON array text "[1,2]" into a value whose toString gives the same text
        // back.
        assertEquals("[1,2]", Callback.toJson("[1,2]").toString());
    }
}
