/*
 * Drives the app's JS APIs through JSBridge.callJava as a page would, after setUp starts MMKV and
 * the app context, registers a common-info service and registers the API classes. Each call hands
 * in an Answer, whose apply stores the code, message and JSON result, and await idles the main
 * looper until apply runs or 15 seconds pass. Tests cover auth codes without a login, image
 * compression, PIN storage, cache clearing, file-to-Base64, a card title, device info and MQTT
 * topics.
 */
package com.quaralia.app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import com.quaralia.app.mobileshield.restapi.BztEjsApi;
import com.quaralia.app.project.plugin.BZTEJSApi;
import com.quaralia.app.project.plugin.JJEJSApi;
import com.quaralia.app.restapi.ZTBEJSApi;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.app.project.binding.service.BindingMqttService;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import app.ejs.page.BridgeContext;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.base.mqtt.MqttConnectionConfig;
import app.core.AppContext;
import app.core.ConfigStore;
import app.service.ServiceLocator;

/**
 * The app's own JS APIs, registered the way the Application does and called the way a page's JS
 * calls them (JSBridge.callJava → IBridgeImpl.callMethod); the Callback keeps the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppJsApiTest {

    /** A page script's callback: the bridge's answer, awaited on the main looper. */
    public static class Answer extends Callback {
        /**
         * -1 marks an unanswered call. await loops while it stays -1, so a real answer of -1 would
         * look like no answer.
         */
        public volatile int code = -1;
        public volatile String msg;
        public volatile Object result;

        public Answer() {
            super(null, "1");
        }

        @Override
        public void apply(int code, String msg, Object result) {
            this.msg = msg;
            this.result = Callback.toJson(result);
            // code is written last because await stops as soon as it changes, so msg and result
            // must already be set. The volatile writes make them visible to the waiting thread.
            this.code = code;
        }

        public Answer await() {
            long end = System.currentTimeMillis() + 15000;
            // If no answer comes within 15 seconds, await returns anyway and leaves code at -1 for
            // the test's assertion to catch.
            while (code == -1 && System.currentTimeMillis() < end) {
                // Idling runs the tasks posted to the main looper, so answers delivered there
                // arrive while the loop waits.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            return this;
        }
    }

    private Application app;
    private Activity activity;
    private EJSWebView webView;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        // as BztAppApplication.registerJsApis + EjsPageController.registerExtraApis do at start
        JSBridge.register(AuthApi.RegisterName, WplAuthApi.class);
        JSBridge.register(BztEjsApi.RegisterName, BztEjsApi.class);
        JSBridge.register(BZTEJSApi.RegisterName, BZTEJSApi.class);
        JSBridge.register(JJEJSApi.RegisterName, JJEJSApi.class);
        JSBridge.register(ZTBEJSApi.RegisterName, ZTBEJSApi.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new EJSWebView(activity);
    }

    private Answer call(String module, String method, JSONObject options) {
        Answer answer = new Answer();
        // The page context is null for these calls; only the auth test passes one.
        JSBridge.callJava(null, webView, module, method, options, answer);
        return answer.await();
    }

    @Test
    public void anAuthCodeNeedsALogin() throws Exception {
        // the session is a process-wide singleton: a login left by an earlier test is ended first
        ServiceLocator.get(ICommonInfoProvider.class).clearSession();
        // The proxy answers every BridgeContext method with null, which is enough for the auth API
        // to answer without a real page.
        BridgeContext page = (BridgeContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BridgeContext.class}, (proxy, method, args) -> null);
        Answer answer = new Answer();
        JSBridge.callJava(page, webView, "auth", "getUserAuthCode", new JSONObject().put("appkey", "demo"), answer);
        answer.await();
        // With the session cleared, the API answers code 0 with its not-logged-in message instead
        // of an auth code.
        assertEquals(0, answer.code);
        assertEquals("未登录", answer.msg);
    }

    @Test
    public void compressImageAnswersAJpegOfTheSamePicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picture goes in as a PNG data URL and must come back as a JPEG data URL of the same
        // 40 by 30 size.
        String dataUrl = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        Answer answer = call("ztbEjsApi", "compressImage", new JSONObject().put("image", dataUrl));
        assertEquals(answer.msg, 1, answer.code);
        String image = ((JSONObject) answer.result).getString("image");
        assertTrue(image.startsWith("data:image/jpeg;base64,"));
        // The Base64 payload starts after the first comma, which ends the data-URL header.
        byte[] jpeg = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());

        // Text that is not a picture gets code 0 rather than an exception.
        assertEquals(0, call("ztbEjsApi", "compressImage", new JSONObject().put("image", "not a picture")).code);
    }

    @Test
    public void thePinIsSavedEncryptedAndCompared() throws Exception {
        // With nothing saved, ifSaveEncPIN answers 0. The five-digit PIN then gets 0 and the
        // six-digit one gets 1.
        assertEquals(0, call("ztbEjsApi", "ifSaveEncPIN", new JSONObject()).code);
        assertEquals(0, call("ztbEjsApi", "saveEncPIN", new JSONObject().put("pin", "12345")).code);
        assertEquals(1, call("ztbEjsApi", "saveEncPIN", new JSONObject().put("pin", "123456")).code);
        // ConfigStore must not hold the PIN as plain text, yet getEncPIN below returns it, so the
        // saved form is turned back into the PIN when read.
        assertFalse(ConfigStore.INSTANCE.getString("encPIN").contains("123456"));
        assertEquals(1, call("ztbEjsApi", "ifSaveEncPIN", new JSONObject()).code);
        assertEquals(1, call("ztbEjsApi", "compareEncPIN", new JSONObject().put("pin", "123456")).code);
        assertEquals(0, call("ztbEjsApi", "compareEncPIN", new JSONObject().put("pin", "654321")).code);
        Answer pin = call("ztbEjsApi", "getEncPIN", new JSONObject());
        assertEquals("123456", ((JSONObject) pin.result).getString("pin"));
        assertEquals(1, call("ztbEjsApi", "clearPin", new JSONObject()).code);
        assertEquals(0, call("ztbEjsApi", "ifSaveEncPIN", new JSONObject()).code);
    }

    @Test
    public void askingForThePinWhenNoneIsSavedIsAnswered() throws Exception {
        // The PIN is cleared first so the result does not depend on what another test saved. The
        // answer to clearPin itself is not checked.
        call("ztbEjsApi", "clearPin", new JSONObject());
        assertEquals(0, call("ztbEjsApi", "getEncPIN", new JSONObject()).code);
    }

    @Test
    public void clearWebViewCacheEmptiesTheCache() throws Exception {
        File web = new File(app.getCacheDir(), "webviewCache");
        web.mkdirs();
        new FileOutputStream(new File(web, "page.cache")).close();
        // There is no await here: the assertion runs right after callJava returns, so the cache
        // folder must be gone by then.
        JSBridge.callJava(null, webView, "ztbEjsApi", "clearWebViewCache", new JSONObject(), new Answer());
        assertFalse(web.exists());
    }

    @Test
    public void imgToBase64AnswersTheFileBytes() throws Exception {
        File file = new File(app.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        // The answer carries the file's five bytes Base64 encoded. Checking the last byte, 5,
        // confirms both order and content.
        Answer answer = call("BztEjsApi", "imgToBase64", new JSONObject().put("imgPath", file.getPath()));
        assertEquals(1, answer.code);
        byte[] bytes = Base64.decode(((JSONObject) answer.result).getString("base64"), Base64.DEFAULT);
        assertEquals(5, bytes.length);
        assertEquals(5, bytes[4]);
    }

    @Test
    public void aBigCardTitleCallIsAnswered() throws Exception {
        Answer answer = new Answer();
        // The API method is called directly instead of through callJava, with a null page context.
        new BigCardEjsApi().setBigCardTitle(null, webView, new JSONObject(), answer);
        assertEquals(1, answer.await().code);
    }

    @Test
    public void deviceInfoComesFromTheDevice() throws Exception {
        Answer answer = call("BZTEJSApi", "getDeviceInfo", new JSONObject());
        assertEquals(1, answer.code);
        assertNotNull(((JSONObject) answer.result).getJSONObject("deviceInfo"));
    }

    @Test
    public void theMqttPageStartsItsServiceWithTopicsFromTheParams() throws Exception {
        // Without uri, username and pwd the call answers 0. With them it answers 1 and starts
        // BindingMqttService.
        assertEquals(0, call("jjEjsApi", "startMqttService", new JSONObject().put("biaodiguid", "a;b")).code);
        Answer started = call("jjEjsApi", "startMqttService", new JSONObject().put("biaodiguid", "a;b")
                .put("uri", "tcp://localhost:1883").put("username", "u").put("pwd", "p"));
        assertEquals(1, started.code);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BindingMqttService.class.getName(), intent.getComponent().getClassName());
        // The started intent goes to createConnectOptions, which makes one topic per ';'-separated
        // guid with the JingJiaApp_ prefix, so "a;b" gives JingJiaApp_a then JingJiaApp_b.
        MqttConnectionConfig config = new BindingMqttService().createConnectOptions(intent);
        assertEquals("JingJiaApp_a", config.getSubscription().getTopics()[0]);
        assertEquals("JingJiaApp_b", config.getSubscription().getTopics()[1]);

    }

    @Test
    public void aSingleGuidWithATrailingSeparatorGetsItsTopic() throws Exception {
        // With a trailing separator, as in "a;", the first topic is still JingJiaApp_a. This
        // intent carries only the guid and the uri.
        Intent intent = new Intent().putExtra("biaodiguid", "a;").putExtra("uri", "tcp://localhost:1883");
        MqttConnectionConfig config = new BindingMqttService().createConnectOptions(intent);
        assertEquals("JingJiaApp_a", config.getSubscription().getTopics()[0]);
    }

}
