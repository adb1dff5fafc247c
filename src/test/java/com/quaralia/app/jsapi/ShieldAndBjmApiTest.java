/*
 * Drives the two bridge modules the way page script would, through JSBridge.callJava with a
 * collecting Answer, and checks the code, message and side effects each call leaves. setUp
 * initialises MMKV, the app context and the common-info provider, then registers both modules, so
 * all of these are in place before any bridge call. Each test then gets a fresh activity and web
 * view to use as the host. The call helper blocks on the Answer, so a test reads each result
 * synchronously. The tests cover the Alipay payment answer, the failed-upload list kept in
 * ConfigStore, and which MQTT service startMqttService launches for a given itemguid.
 */
package com.quaralia.app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quaralia.app.plugin.MobileshieldNewApi;
import com.quaralia.app.project.bjm.service.MqttDetailService;
import com.quaralia.app.project.bjm.service.MqttService;
import com.quaralia.app.project.plugin.BJMEJSApi;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AppContext;
import app.core.ConfigStore;
import app.service.ServiceLocator;

/**
 * mobileShieldNewApi and bjmEjsApi, called the way a page's JS calls them (JSBridge.callJava →
 * IBridgeImpl.callMethod); the Callback keeps the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShieldAndBjmApiTest {

    /**
     * Rebuilt in setUp for each test; the web view is the host that every bridge call in this
     * class is made against.
     */
    private Application app;
    private Activity activity;
    private EJSWebView webView;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        // Registered before any call; the MQTT test later reads this same provider back from
        // ServiceLocator to set the user info.
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        // Each module is registered under its RegisterName, and the tests call them by the literal
        // names mobileShieldNewApi and bjmEjsApi, so those names have to match.
        JSBridge.register(MobileshieldNewApi.RegisterName, MobileshieldNewApi.class);
        JSBridge.register(BJMEJSApi.RegisterName, BJMEJSApi.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new EJSWebView(activity);
    }

    /**
     * Passes null as the first argument and only the web view as host; await blocks until the
     * module answers, then returns the same Answer holding its code and msg.
     */
    private AppJsApiTest.Answer call(String module, String method, JSONObject options) {
        AppJsApiTest.Answer answer = new AppJsApiTest.Answer();
        JSBridge.callJava(null, webView, module, method, options, answer);
        return answer.await();
    }

    @Test
    public void alipayPaymentIsAnsweredUnpaid() throws Exception {
        // An order string with payType ALIPAY is answered with code 0 and a message beginning
        // resultStatus=4000; the last call shows that a missing authCode also gets code 0.
        AppJsApiTest.Answer answer = call("mobileShieldNewApi", "CNPay", new JSONObject().put("authCode", "order=1").put("payType", "ALIPAY"));
        assertEquals(0, answer.code);
        assertTrue(answer.msg, answer.msg.startsWith("resultStatus=4000"));
        assertEquals(0, call("mobileShieldNewApi", "CNPay", new JSONObject().put("payType", "ALIPAY")).code);
    }

    @Test
    public void failedUploadsAreKeptOnceEachAndRemoved() throws Exception {
        JSONObject a = new JSONObject().put("listName", "upFailed").put("certID", "A");
        JSONObject b = new JSONObject().put("listName", "upFailed").put("certID", "B");
        // These Answers are never awaited, so the assertions depend on saveUpFailed and
        // deleteUpFailed having stored their result by the time callJava returns.
        JSBridge.callJava(null, webView, "mobileShieldNewApi", "saveUpFailed", a, new AppJsApiTest.Answer());
        JSBridge.callJava(null, webView, "mobileShieldNewApi", "saveUpFailed", b, new AppJsApiTest.Answer());
        // Saving A again after A and B still leaves "A,B": ids are comma-joined under the listName
        // key, and a certID already in the list is not added twice.
        JSBridge.callJava(null, webView, "mobileShieldNewApi", "saveUpFailed", a, new AppJsApiTest.Answer());
        assertEquals("A,B", ConfigStore.INSTANCE.getString("upFailed"));
        // Deleting A removes only that id, so "A,B" becomes "B".
        JSBridge.callJava(null, webView, "mobileShieldNewApi", "deleteUpFailed", a, new AppJsApiTest.Answer());
        assertEquals("B", ConfigStore.INSTANCE.getString("upFailed"));
    }

    @Test
    public void savingAFailedUploadIsAnswered() throws Exception {
        // A save is answered with code 1, unlike CNPay's 0.
        assertEquals(1, call("mobileShieldNewApi", "saveUpFailed", new JSONObject().put("listName", "pageUpFailed").put("certID", "C")).code);
    }

    @Test
    public void theBidMonitorPagesStartTheirServices() throws Exception {
        // The same JSONObject is reused, and put replaces itemguid, so the two starts differ only
        // in that key.
        JSONObject bjm = new JSONObject().put("uri", "tcp://localhost:1883").put("username", "u").put("pwd", "p")
                .put("projectguid", "p1");
        // User info with a userguid and danweiguid is set before either start.
        ServiceLocator.get(ICommonInfoProvider.class).setUserInfo("{\"userguid\":\"u1\",\"danweiguid\":\"c1\"}");
        // itemguid homeHtml starts MqttService, and the first topic it subscribes to is the
        // projectguid p1.
        assertEquals(1, call("bjmEjsApi", "startMqttService", bjm.put("itemguid", "homeHtml")).code);
        // getNextStartedService takes the oldest start that has not been read yet, so each check
        // sees the start made by the call just before it.
        Intent home = shadowOf(app).getNextStartedService();
        assertEquals(MqttService.class.getName(), home.getComponent().getClassName());
        // createConnectOptions is run on the captured Intent to read the topic that the service
        // would subscribe to.
        assertEquals("p1", new MqttService().createConnectOptions(home).getSubscription().getTopics()[0]);
        // Any other itemguid, i9 here, starts MqttDetailService instead, and the first topic it
        // subscribes to is the itemguid itself.
        assertEquals(1, call("bjmEjsApi", "startMqttService", bjm.put("itemguid", "i9")).code);
        Intent detail = shadowOf(app).getNextStartedService();
        assertEquals(MqttDetailService.class.getName(), detail.getComponent().getClassName());
        assertEquals("i9", new MqttDetailService().createConnectOptions(detail).getSubscription().getTopics()[0]);
    }
}
