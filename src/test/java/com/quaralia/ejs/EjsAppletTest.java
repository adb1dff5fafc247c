package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.midevik.view.Epth5CardDebugActivity;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;

import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DensityUtil;
import app.midevik.dialog.AboutDialog;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;
import com.quaralia.ejs.h5applets.view.ShortcutTargetActivity;
import app.kit.hybrid.applet.cache.AppletCache;
import app.main.fragment.PortalHomeTest;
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
        return Robolectric.buildActivity(Epth5AppletsWebLoader.class, open("h5://demo-applet")).setup().get();
    }

    /** The app set up with the server stand-in, then an applet address opened: the page it starts. */
    private static Intent open(String address) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        StubServer server = HostEnvironment.prepare(app, true);
        AppletLauncher.baseUrl = server.platformUrl();
        AppletLauncher.openUri(app, address);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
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

    /**
     * Card debug: once the card has loaded, a pull rebuilds it at the height typed, taller than
     * the size last applied, and the container grows with it.
     */
    @Test
    @Config(shadows = EjsAppletTest.LoadedWebView.class)
    public void aCardRefreshedTallerResizesItsContainer() throws Exception {
        Epth5CardDebugActivity page = Robolectric.buildActivity(Epth5CardDebugActivity.class,
                open("h5://demo-applet?carddebug=1")).setup().get();
        long end = System.currentTimeMillis() + 30000;
        while (!page.cardView.isLoaded() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("card loaded", page.cardView.isLoaded());
        page.heightInput.setText("100");
        page.updateButton.performClick();
        page.heightInput.setText("400");
        PortalHomeTest.pull(page.refreshLayout);   // a finger pulling the page down from its top
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = page.cardContainer;
        assertEquals(DensityUtil.dp2px(page, 400) + container.getPaddingTop() + container.getPaddingBottom(),
                container.getLayoutParams().height);
    }

    /**
     * Robolectric's WebView reports progress 0 for ever; as a device's does once the page is in,
     * this one reports 100 for a web view that has been given a page.
     */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return getLastLoadedUrl() == null ? 0 : 100;
        }
    }
}
