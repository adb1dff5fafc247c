package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.core.AppContext;
import app.core.ConfigStore;
import app.midevik.dialog.AboutDialog;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;
import com.quaralia.ejs.h5applets.view.ShortcutTargetActivity;
import app.kit.hybrid.applet.cache.AppletCache;
import app.service.ServiceLocator;
import applet.stack.AppletLauncher;
import host.HostEnvironment;
import lib.common.bridge.storage.cache.AppletStorage;
import stubserver.StubServer;

/**
 * Opens the seed applet "h5://demo-applet" as a link would: the applet page asks the server for the
 * applet's detail, downloads and checks the package, unpacks it and opens its index page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EjsAppletTest {

    /** The app set up with the server stand-in, then the demo applet opened as its address does. */
    private static Epth5AppletsWebLoader openDemoApplet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        StubServer server = HostEnvironment.prepare(app, true);
        AppletLauncher.baseUrl = server.platformUrl();
        AppletLauncher.openUri(app, "h5://demo-applet");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(Epth5AppletsWebLoader.class, intent).setup().get();
    }

    @Test
    public void anAppletIsFetchedUnpackedAndOpened() throws Exception {
        Epth5AppletsWebLoader loader = openDemoApplet();
        assertNotNull(loader.appletFragment);

        String loaded = null;
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            loaded = shadowOf(loader.appletFragment.webView).getLastLoadedUrl();
            if (loaded != null && loaded.startsWith("file:")) {
                break;
            }
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(loaded), loaded != null && loaded.startsWith("file:") && loaded.endsWith("index.html"));

        AppletCache cache = new AppletCache("demo-applet", false);
        assertTrue(cache.isInstalled());
        assertNotNull(cache.getPluginJson());
        IEpth5DetailBean detail = AppletStorage.getInstance("demo-applet", false).getDetail();
        assertNotNull(detail);
        assertEquals(detail.getVersion(), cache.getPluginJson().getVersion());
        assertEquals("demo-applet", loader.getAppId());
    }

    @Test
    public void theCapsuleOpensTheAboutPanelAndItsTitleTheAboutPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Epth5AppletsWebLoader loader = openDemoApplet();
        long end = System.currentTimeMillis() + 30000;
        while (loader.appletFragment.getAppletsPresenter().epth5Bean.epth5Detail == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // what EjsPageController does for a page address with showh5detailfromappkey
        loader.appletFragment.showNavMore();
        loader.appletFragment.getNavRightView().getMoreIv().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AboutDialog dialog = loader.appletFragment.aboutDialog;
        assertTrue(dialog.isAdded());
        dialog.titleBar.performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(Epth5AppletsAboutActivity.class.getName(), about.getComponent().getClassName());
        Epth5AppletsAboutActivity page = Robolectric.buildActivity(Epth5AppletsAboutActivity.class, about).setup().get();
        assertEquals("演示小程序", page.titleText.getText().toString());

        // a home-screen shortcut while the app is not started: the applet is remembered and the app starts
        ServiceLocator.get(ICommonInfoProvider.class).setAppStarted(false);   // a start left by an earlier test
        Intent shortcut = new Intent(app, ShortcutTargetActivity.class).putExtra("appid", "demo-applet");
        Robolectric.buildActivity(ShortcutTargetActivity.class, shortcut).setup();
        assertEquals("demo-applet", ConfigStore.INSTANCE.getString("midevik_intention"));
        assertEquals("com.quaralia.app.view.InitActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNumberInTheTemplateParamsIsGivenAsWritten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("templateParams", "{\"page\":5}");
        Bundle extras = new Bundle();
        extras.putSerializable("extraParams", extraParams);
        AppletLauncher.openUriFull(app, "h5://demo-applet", true, null, null, extras, null);
        EJSBean bean = (EJSBean) shadowOf(app).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("5", bean.templateParamsFunc.onGetEpth5PriParam("{{page}}"));
    }

    @Test
    public void withoutItsBeanTheAppletPageCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        // create() alone: a page that finishes in onCreate is not resumed
        assertTrue(Robolectric.buildActivity(Epth5AppletsWebLoader.class, new Intent(app, Epth5AppletsWebLoader.class)).create().get().isFinishing());
    }
}
