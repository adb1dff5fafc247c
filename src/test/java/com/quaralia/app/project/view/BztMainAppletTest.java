package com.quaralia.app.project.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.h5applets.view.ShortcutTargetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.ConfigStore;
import app.ejs.update.AppletsManager;
import applet.stack.AppletLauncher;

/**
 * The main screen starts the applet task tracking, and opens the applet a shortcut left
 * while the app was not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BztMainAppletTest {
    private MainScreenEnv env;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        env = MainScreenEnv.start();
        env.login("admin", "Admin@123");   // no applet tab: the only applet page is the one a test opens
    }

    /** As the system does once a test's pages are left: they end, and the tracking lets them go. */
    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> c : started) {
            c.pause().stop().destroy();
        }
        env.stop();
    }

    /** The applet page opened from the main screen is tracked: it is the current applet. */
    @Test
    public void anAppletOpenedFromTheMainScreenIsTheCurrentApplet() throws Exception {
        BztMainActivity main = start(BztMainActivity.class, new Intent(env.app, BztMainActivity.class).putExtra("fromlogin", 1)).get();
        AppletLauncher.openUri(main, "h5://demo-applet");   // what the applet tab's page.open does
        Epth5AppletsWebLoader applet = start(Epth5AppletsWebLoader.class, shadowOf(env.app).getNextStartedActivity()).get();
        MainScreenEnv.await(() -> String.valueOf(shadowOf(applet.appletFragment.webView).getLastLoadedUrl()).endsWith("index.html"));
        assertEquals("demo-applet", AppletsManager.getCurrent().getAppid());
    }

    /** A shortcut tapped before the start: the main screen opens its applet once, on its first start. */
    @Test
    public void aShortcutsAppletOpensWhenTheMainScreenFirstStarts() {
        env.provider.setAppStarted(false);
        start(ShortcutTargetActivity.class, new Intent(env.app, ShortcutTargetActivity.class).putExtra("appid", "demo-applet"));
        assertEquals("com.quaralia.app.view.InitActivity", shadowOf(env.app).getNextStartedActivity().getComponent().getClassName());
        ActivityController<BztMainActivity> main = start(BztMainActivity.class, new Intent(env.app, BztMainActivity.class).putExtra("fromlogin", 1));
        Intent applet = shadowOf(env.app).getNextStartedActivity();
        assertEquals(Epth5AppletsWebLoader.class.getName(), applet.getComponent().getClassName());
        assertEquals("", ConfigStore.INSTANCE.getString("midevik_intention"));
        main.pause().stop().restart().start().resume();
        assertNull(shadowOf(env.app).getNextStartedActivity());
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }
}
