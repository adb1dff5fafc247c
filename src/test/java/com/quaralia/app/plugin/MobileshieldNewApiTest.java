/*
 * Opens an EJSWebLoader page against a local StubServer and asks the mobileShieldNewApi module for
 * a certificate instance through the bridge. Before the call it grants all-files access, points
 * serverUrl at the server, and clears init_sdk_result, userCN and MYBConfig.certSupport, so no
 * state from an earlier run counts. It then idles the main looper so posted work runs. It checks
 * that the SDK init result is stored as "0", that no key store was made, that the callback never
 * fired, that an alert dialog with a fixed title and message was shown, and that userCN stays
 * empty. The server is stopped in finally whatever the outcome.
 */
package com.quaralia.app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mivevio.mybsdkzl.config.MYBConfig;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.core.AppContext;
import app.core.ConfigStore;
import app.service.ServiceLocator;
import stubserver.StubServer;

/**
 * A page asks mobileShieldNewApi for a certificate instance: the SDK must be initialised first, and
 * its key-store init runs the licence check, which refuses (called here on the main thread: C0400015
 * before any request; off it the licence server is asked and refuses).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileshieldNewApiTest {

    @Test
    public void certificateInstanceIsRefusedByTheLicenceCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        JSBridge.register(MobileshieldNewApi.RegisterName, MobileshieldNewApi.class);
        // the user has given the app access to all files
        ShadowEnvironment.addExternalDir("sdcard");
        // An added external dir plus MODE_ALLOWED for OPSTR_MANAGE_EXTERNAL_STORAGE, under the
        // app's own uid and package, is what Robolectric reports as all-files access granted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        StubServer server = StubServer.start();
        try {
            ConfigStore.INSTANCE.putString("serverUrl", server.baseUrl().replaceAll("/$", ""));
            // Reset here so the asserts below see only what this call writes: the init result, the
            // stored CN and the SDK's static certSupport.
            ConfigStore.INSTANCE.putString("init_sdk_result", "");
            ConfigStore.INSTANCE.putString("userCN", "");
            MYBConfig.certSupport = null;
            // The page loads ejs/demo.html from the server, which gives the loader a real fragment
            // and web view to pass as host.
            Intent intent = new Intent(app, EJSWebLoader.class).putExtra("bean", new EJSBean(server.baseUrl() + "ejs/demo.html"));
            EJSWebLoader loader = Robolectric.buildActivity(EJSWebLoader.class, intent).setup().get();

            // A one-element array lets the anonymous Callback count its calls, because a plain
            // local int cannot be changed from inside it.
            final int[] answered = {0};
            // Unlike the other bridge tests, here the loader's fragment is passed as host
            // alongside its web view.
            JSBridge.callJava(loader.frm, loader.frm.webView, MobileshieldNewApi.RegisterName, "getCertOperInstance",
                    new JSONObject().put("userCN", "wl-0001"), new Callback(loader.frm.webView, "p1") {
                        @Override
                        public void apply(int code, String msg, Object result) {
                            answered[0]++;
                        }
                    });
            // Runs all work queued on the main looper, including the licence check started on the
            // main thread, before anything is asserted.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("0", ConfigStore.INSTANCE.getString("init_sdk_result"));
            assertNull("no key store without a licence", MYBConfig.certSupport);
            assertEquals("the page gets no instance", 0, answered[0]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            // The dialog's title and message are compared as exact strings.
            assertEquals("环境检测", shadowOf(dialog).getTitle().toString());
            assertEquals("环境检测完成，请稍后重试!", shadowOf(dialog).getMessage().toString());
            // userCN stays empty, so the wl-0001 sent in the options was not stored.
            assertEquals("", ConfigStore.INSTANCE.getString("userCN"));
        } finally {
            // Stopped in finally so that a failed assert still releases the server.
            server.stop();
        }
    }
}
