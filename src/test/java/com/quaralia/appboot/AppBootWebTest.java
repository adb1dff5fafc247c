/*
 * Tests how the app start reacts to the boot web page and to the boot check. The first test calls
 * the page's JavaScript bridge by reflection with "<method>://<json>" messages and checks that the
 * web view loads a new address and that the page finishes with RESULT_OK. The second test points
 * the boot check at the test server and waits for the boot page to be started for a result. It
 * then presses continue and hands the page's result back to the starting activity, so the
 * continuation callback gets "continue".
 */
package com.quaralia.appboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.appboot.view.AppBootActivity;
import com.quaralia.appboot.view.AppBootWebActivity;
import com.quaralia.mobileframenew.mshield.jiangxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/**
 * The app boot web page's script talks to the app through AppBootJSBridge.postMessage
 * ("<method>://{port,data}"): runOpenUrl opens the address given, runContinueApp goes on with the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppBootWebTest {

    @Test
    public void theBootPageOpensAnAddressAndContinues() throws Exception {
        Intent intent = new Intent().putExtra("linkUrl", "http://localhost/boot.html");
        AppBootWebActivity activity = Robolectric.buildActivity(AppBootWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wv_container);
        // The bridge object is fetched from the shadowed WebView under the tag the page registered
        // it with. postMessage is then looked up by reflection because the bridge's type is not
        // used here.
        Object bridge = shadowOf(web).getJavascriptInterface(AppBootWebActivity.JS_BRIDGE_TAG);
        Method post = bridge.getClass().getMethod("postMessage", String.class);

        post.invoke(bridge, "runOpenUrl://{\"port\":\"1\",\"data\":{\"url\":\"http://localhost/repair.html\"}}");
        // Running the main looper's pending tasks lets the message's effect reach the web view
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost/repair.html", shadowOf(web).getLastLoadedUrl());

        // runContinueApp needs no data, only a port; it must finish the page with RESULT_OK.
        post.invoke(bridge, "runContinueApp://{\"port\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aListedVersionOpensTheRepairPage_andContinueGoesOnWithTheStart() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppBootHelper.INSTANCE.setCheckJsonUrl(server.baseUrl() + "appboot/check");   // lists 1.0, the running version
            FragmentActivity start = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            List<String> continued = new ArrayList<>();
            // The callback records each result, and the ternary returns Unit.INSTANCE whichever
            // way add returns.
            AppBootHelper.checkBoot(start, result -> continued.add(result) ? Unit.INSTANCE : Unit.INSTANCE);
            ShadowActivity.IntentForResult boot = null;
            // Polls at most 200 times, each time advancing the looper's clock by 20 ms and
            // sleeping 10 ms of real time so background work can post back. This gives up to about
            // 4 s of looper time and 2 s of real waiting before boot stays null.
            for (int i = 0; i < 200 && boot == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
                boot = shadowOf(start).getNextStartedActivityForResult();
            }
            assertEquals(AppBootActivity.class.getName(), boot.intent.getComponent().getClassName());
            AppBootActivity page = Robolectric.buildActivity(AppBootActivity.class, boot.intent).setup().get();
            page.findViewById(R.id.tv_continue).performClick();
            assertTrue(page.isFinishing());
            // The boot page's result code and intent are delivered to the starting activity by
            // hand, which is what lets checkBoot's callback run with "continue".
            shadowOf(start).receiveResult(boot.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            assertEquals(List.of("continue"), continued);
        } finally {
            // The check address is reset and the server stopped even if an assertion fails, so
            // later tests do not use this server.
            AppBootHelper.INSTANCE.setCheckJsonUrl(null);
            server.stop();
        }
    }
}
