/*
 * Shared set-up for login-page tests. Before each test it resets the SSO token manager, the config
 * store and the stored user and token, then points the app at a fresh StubServer. It then fetches
 * the app start parameters, writes each one into ConfigStore and subscribes to EventBus.
 * Subclasses drive BztLoginActivity through openLogin and loginWithPassword, then use await with
 * startedActivity, toasted or the recorded event codes to check the outcome. Every ResultEvent
 * posted while a test runs is recorded in arrival order.
 */
package com.quaralia.app.project.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.ConfigStore;
import app.net.model.ResultEvent;
import app.service.ServiceLocator;
import sso.token.SsoTokenManager;
import stubserver.StubServer;

/**
 * Set-up shared by the login-screen tests: the app as it starts (its Application registers the
 * providers, plugins and routes), the server stand-in as the platform, and the start parameters
 * stored as the start stores them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginFlowTestBase {

    /**
     * A new server for every test, stopped in tearDown.
     */
    protected StubServer server;
    protected Application app;
    /**
     * Codes of every ResultEvent seen while registered; it is never cleared here and relies on
     * JUnit creating a new instance for each test.
     */
    protected final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        // The token manager singleton is dropped so that no token from a previous test can be
        // reused.
        SsoTokenManager.clearInstance();
        ConfigStore.INSTANCE.clear();                          // every test starts with a fresh install
        ServiceLocator.get(ICommonInfoProvider.class).clearUserInfo();
        ServiceLocator.get(ICommonInfoProvider.class).clearToken();
        // The platform URL goes into both the config store and the provider before the
        // start-parameter request, which is sent to that server.
        ConfigStore.INSTANCE.putString("key_PlatformURL", server.platformUrl());
        ServiceLocator.get(ICommonInfoProvider.class).setPlatformUrl(server.platformUrl());
        // blockingFirst waits for the start parameters, so the config is complete before any test
        // body runs.
        BaseData<JsonObject> start = SystemApiCall.getAppStartParams().blockingFirst();
        for (Map.Entry<String, JsonElement> e : start.getCustom().getAsJsonObject("params").entrySet()) {
            // Each value is read as a string; a param holding a JSON object or array would make
            // getAsString throw and fail setUp.
            ConfigStore.INSTANCE.putString(e.getKey(), e.getValue().getAsString());
        }
        ServiceLocator.get(ICommonInfoProvider.class).refreshAppConfig();   // as the start does with them
        // Registered only after set-up is done; unregistered in tearDown so that a finished test
        // instance receives no more events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(ResultEvent event) {
        events.add(event.code);
    }

    /** Runs the main looper (and real time, for the HTTP calls) until the condition holds, at most 20 s. */
    protected void await(String what, BooleanSupplier done) throws InterruptedException {
        // Deadline 20 s ahead, on nanoTime, which is monotonic and unaffected by changes to the
        // wall clock.
        long end = System.nanoTime() + 20_000_000_000L;
        // Checked once before the loop, so a condition that already holds returns without running
        // the looper.
        boolean ok = done.getAsBoolean();
        while (!ok && System.nanoTime() < end) {
            // Moves the looper clock 50 ms per pass, running posted and delayed tasks, then sleeps
            // 10 ms so HTTP threads get real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            ok = done.getAsBoolean();
        }
        // Fails with the given label if the deadline passed without the condition holding.
        assertTrue("timed out: " + what, ok);
    }

    /**
     * The last started intent that startedActivity took off the queue, kept so a test can read its
     * extras.
     */
    protected Intent started;

    protected boolean startedActivity(Class<?> cls) {
        Intent next;
        // Drains started intents until one targets cls; intents before it are consumed, so a later
        // call sees only newer starts, and a false result leaves the queue empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started = next;
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    protected boolean toasted(String text) {
        // Compares only against the most recent toast, so an earlier toast with the same text does
        // not count.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    protected BztLoginActivity openLogin() {
        return Robolectric.buildActivity(BztLoginActivity.class).setup().get();
    }

    protected void loginWithPassword(BztLoginActivity login, String phone, String password) {
        login.binding.ivSwitchLoginMode.performClick();   // the page opens in SMS-code mode
        login.binding.etAccount.setText(phone);
        login.binding.etPassword.setText(password);
        // Tapping login only sends the request; callers wait for its outcome with await.
        login.binding.btnLogin.performClick();
    }

    /** Logs admin in through the login page (the later tests need a session). */
    protected void loggedIn() throws Exception {
        BztLoginActivity login = openLogin();
        // Ticks ivSecretCheck first, then logs in with the admin seed phone number and password.
        login.binding.ivSecretCheck.performClick();
        loginWithPassword(login, "13800000001", "Admin@123");
        // Done once BztMainActivity has been started; startedActivity consumes the started intents
        // while it polls.
        await("main screen", () -> startedActivity(BztMainActivity.class));
    }

}
