package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quaralia.app.project.view.BztInitActivityProvider;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.ConfigStore;
import app.platform.main.storage.cache.LocalCache;
import app.service.ServiceLocator;
import app.ui.dialog.PrivacyDialog;
import host.HostEnvironment;

/**
 * The launch as Android runs it: the manifest's Application, then its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the store outlives a test in this JVM: start each one as a new install
        for (String key : new String[]{"bzt_user_init_check_secret", "current_version", "not_first_use_app",
                "params_startappparams", "PrivacyisAgree", "key_PlatformURL"}) {
            ConfigStore.INSTANCE.remove(key);
        }
        ServiceLocator.get(ICommonInfoProvider.class).clearSession();   // and no one signed in
        HostEnvironment.prepare(app, true);   // the platform address the start gives
    }

    /** As the system does once a test's pages are left: they end, and their pending work with them. */
    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** The first start shows the splash and the consent; agreeing goes on (here: to the guide). */
    @Test
    public void firstStartAsksConsentAndAgreeingGoesOn() {
        Activity init = launch();
        DialogFragment consent = consentDialog(init);
        assertNotNull("consent dialog", consent);
        click(consent.getView(), "bt_commit");
        assertEquals("1", ConfigStore.INSTANCE.getString("bzt_user_init_check_secret"));
        assertEquals("com.quaralia.app.project.view.BztGuideActivity", nextStarted());
        assertTrue(init.isFinishing());
    }

    /** The consent dialog as the system rebuilds it, without a listener, still saves the agreement. */
    @Test
    public void consentRebuiltWithoutListenerStillSavesTheAgreement() {
        ConfigStore.INSTANCE.putString("bzt_user_init_check_secret", "1");   // so the page shows no consent of its own
        FragmentActivity init = (FragmentActivity) launch();
        PrivacyDialog rebuilt = new PrivacyDialog();            // what the fragment manager restores
        rebuilt.showPrivacy(init.getSupportFragmentManager());
        settle();
        click(rebuilt.getView(), "bt_commit");
        assertEquals("1", ConfigStore.INSTANCE.getString("PrivacyisAgree"));
    }

    /**
     * A consent dialog on the launch page, rebuilt by the system when the page is recreated (it
     * builds the fragment anew through its empty constructor), still shows the agreement.
     */
    @Test
    public void consentRebuiltOnRecreateStillLoadsTheAgreement() {
        ConfigStore.INSTANCE.putString("bzt_user_init_check_secret", "1");   // so the page shows no consent of its own
        FragmentActivity init = (FragmentActivity) launch();
        // as the launch page builds it; without its listener, which would end the process when
        // the old page's dialog is torn down
        new PrivacyDialog(BztInitActivityProvider.SECRET_URL, init.getString(R.string.service_privacy_title))
                .showPrivacy(init.getSupportFragmentManager());
        settle();
        started.get(0).recreate();
        settle();
        PrivacyDialog rebuilt = (PrivacyDialog) consentDialog(started.get(0).get());
        assertNotNull("consent dialog", rebuilt);
        assertEquals(BztInitActivityProvider.SECRET_URL, shadowOf(rebuilt.contentWebView).getLastLoadedUrl());
    }

    /** Declining the consent ends the process. */
    @Test
    public void decliningConsentExits() {
        Activity init = launch();
        DialogFragment consent = consentDialog(init);
        SecurityManager old = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            click(consent.getView(), "bt_cancel");
        } catch (RuntimeException expected) {
            // the trap's SecurityException, thrown where System.exit was called
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals(Integer.valueOf(0), trap.status);
        assertEquals("", ConfigStore.INSTANCE.getString("bzt_user_init_check_secret"));
    }

    /** A first start of a new version opens the guide; its last page leads to the login screen. */
    @Test
    public void newVersionOpensGuideWhoseLastPageLeadsToLogin() throws Exception {
        ConfigStore.INSTANCE.putString("bzt_user_init_check_secret", "1");

        launch();
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.quaralia.app.project.view.BztGuideActivity", guideIntent.getComponent().getClassName());
        Activity guide = start(guideIntent);
        ViewPager pager = guide.findViewById(id("vp"));
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle();
        click(guide.getWindow().getDecorView(), "v_go");
        assertEquals("com.quaralia.app.project.view.BztLoginActivity", nextStarted());
        assertEquals(versionName(), ConfigStore.INSTANCE.getString("current_version"));
    }

    /** With no server reachable the launch shows the retry page. */
    @Test
    public void noServerShowsRetryPage() {
        String deadUrl = "http://localhost:1/mobile/rest/";
        ServiceLocator.get(ICommonInfoProvider.class).setPlatformUrl(deadUrl);
        ConfigStore.INSTANCE.putString("key_PlatformURL", deadUrl);
        ConfigStore.INSTANCE.putString("bzt_user_init_check_secret", "1");
        ConfigStore.INSTANCE.putString("current_version", versionName());
        // an earlier start stored the start parameters
        LocalCache.put("params_startappparams", new JsonObject());

        launch();
        Intent retry = shadowOf(app).getNextStartedActivity();
        assertNotNull("retry page started", retry);
        assertEquals("com.quaralia.app.project.view.BztInitStatusActivity", retry.getComponent().getClassName());
        Activity page = start(retry);
        assertNotNull(page.findViewById(id("status_text")));
    }

    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals("com.quaralia.app.view.InitActivity", info.activityInfo.name);
        return start(intent.setClassName(app, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
            started.add(controller);
            Activity activity = controller.get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private DialogFragment consentDialog(Activity init) {
        return (DialogFragment) ((FragmentActivity) init).getSupportFragmentManager().findFragmentByTag("privacy_dialog");
    }

    private void click(View root, String idName) {
        View v = root.findViewById(id(idName));
        assertNotNull(idName, v);
        v.performClick();
        settle();
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Runs the main looper while the background work (boot check, requests) finishes. */
    private void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String versionName() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Records the status of System.exit instead of ending the test JVM. */
    private static final class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }
}
