package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quaralia.ejs.api.EventApi;
import com.quaralia.ejs.api.PageApi;
import com.quaralia.ejs.api.UtilApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.EJSWebLoader;

import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import app.core.AppContext;
import app.scan.ScanLauncher;
import app.service.ServiceLocator;

/**
 * Opens a web page in EJSWebLoader (as the page route does) and plays the page's JS: the page
 * registers an event and gets it back through its callback port, then closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EjsPageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
    }

    @Test
    public void aWebPageLoadsItsUrlAndTalksToTheBridge() throws Exception {
        JSBridge.register(EventApi.RegisterName, EventApi.class);
        JSBridge.register(PageApi.RegisterName, PageApi.class);
        String url = "https://example.org/ejs/demo.html?ejs_pagetitle=Demo";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EJSWebLoader.class);
        intent.putExtra("bean", new EJSBean(url));
        ActivityController<EJSWebLoader> controller = Robolectric.buildActivity(EJSWebLoader.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EJSWebLoader loader = controller.get();

        assertNotNull(loader.frm);
        assertNotNull(loader.frm.webView);
        assertEquals(url, shadowOf(loader.frm.webView).getLastLoadedUrl());

        // the page registers OnPageResume under its callback port "p1"
        JSBridge.callJava(loader.frm, loader.frm.webView, "event", "registerEvent",
                new JSONObject().put("key", "OnPageResume"), new Callback(loader.frm.webView, "p1"));
        assertTrue(loader.getWebHelper().eventDispatcher.hasEvent("OnPageResume"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        String last = shadowOf(loader.frm.webView).getLastLoadedUrl();
        assertTrue(last, last.startsWith("javascript:EJSBridge.onCallback(\"p1\","));

        // util.scan with needResult: the scan page's answer comes back to the same port
        JSBridge.register(UtilApi.RegisterName, UtilApi.class);
        JSBridge.callJava(loader.frm, loader.frm.webView, "util", "scan", new JSONObject().put("needResult", "1"),
                new Callback(loader.frm.webView, "p3"));
        Intent scan = shadowOf(loader).getNextStartedActivityForResult().intent;
        assertEquals(ScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
        ScanLauncher.onScanned("https://example.org/qr");
        shadowOf(loader).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtras(scan).putExtra(ScanCaptureActivity.SCAN_RESULT, "https://example.org/qr"));
        shadowOf(Looper.getMainLooper()).idle();
        last = shadowOf(loader.frm.webView).getLastLoadedUrl();
        assertTrue(last, last.startsWith("javascript:EJSBridge.onCallback(\"p3\",") && last.contains("example.org"));

        // page.close finishes the activity; called as the WebView calls it, from its own thread on the object the
        // page was given, it reaches the API on the main thread
        JSBridge bridge = (JSBridge) shadowOf(loader.frm.webView).getJavascriptInterface(JSBridge.INTERFACE_NAME);
        Thread page = new Thread(() -> bridge.call("page", "close", "p2", "{}"));
        page.start();
        page.join();
        assertFalse(loader.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.isFinishing());
    }

    /** {username} in a page address is filled in with the logged-in user's display name. */
    @Test
    public void usernameInAPageAddressIsTheUsersDisplayName() throws Exception {
        ServiceLocator.get(ICommonInfoProvider.class).setUserInfo(new JSONObject().put("userguid", "u1").put("displayname", "张三").toString());
        Intent intent = new Intent(app, EJSWebLoader.class);
        intent.putExtra("bean", new EJSBean("https://example.org/ejs/demo.html?user={username}"));
        EJSWebLoader loader = Robolectric.buildActivity(EJSWebLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // 张三 as the address carries it, percent-encoded in UTF-8
        assertEquals("https://example.org/ejs/demo.html?user=%E5%BC%A0%E4%B8%89", shadowOf(loader.frm.webView).getLastLoadedUrl());
    }
}
