package com.quaralia.appboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quaralia.appboot.view.AppBootWebActivity;
import com.quaralia.mobileframenew.mshield.jiangxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * Issue 9, job 7: the app boot web page's script talks to the app through AppBootJSBridge.postMessage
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
        Object bridge = shadowOf(web).getJavascriptInterface(AppBootWebActivity.JS_BRIDGE_TAG);
        Method post = bridge.getClass().getMethod("postMessage", String.class);

        post.invoke(bridge, "runOpenUrl://{\"port\":\"1\",\"data\":{\"url\":\"http://localhost/repair.html\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost/repair.html", shadowOf(web).getLastLoadedUrl());

        post.invoke(bridge, "runContinueApp://{\"port\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
