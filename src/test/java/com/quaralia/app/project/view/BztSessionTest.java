package com.quaralia.app.project.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.mobileframenew.mshield.jiangxi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import org.json.JSONObject;

import sso.token.SsoTokenManager;

/**
 * The device check when the app comes back to the foreground (1000 and 1003 log
 * out, 1010 exits on confirm) and the session check when the main frame starts (a refused token,
 * HTTP 401, logs out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BztSessionTest {
    private MainScreenEnv env;

    @After
    public void tearDown() {
        if (env != null) {
            env.stop();
        }
    }

    @Test
    public void lockedDeviceLogsOutAfterHotStart() throws Exception {
        env = MainScreenEnv.start();
        env.login("sunqi", "Sq@123456");
        ActivityController<BztMainActivity> controller = Robolectric.buildActivity(BztMainActivity.class,
                new Intent().putExtra("fromlogin", 1)).setup();
        MainScreenEnv.settle(500);
        // to the background and back: the hot start asks the server about this device
        controller.pause().stop();
        controller.restart().start().resume();
        AlertDialog dialog = awaitDialog();
        assertEquals(env.app.getString(R.string.main_equipment_lock), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenEnv.settle(200);
        assertFalse(env.provider.isLogin());
        Intent next = shadowOf(env.app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.quaralia.app.view.InitActivity", next.getComponent().getClassName());
    }

    @Test
    public void hotStartCodesPickTheirMessage() throws Exception {
        for (int status : new int[]{1010, 1003}) {
            env = MainScreenEnv.start(MainScreenEnv.seedWith("sunqi", "devicestatus", status));
            env.login("sunqi", "Sq@123456");
            BztMainActivity activity = Robolectric.buildActivity(BztMainActivity.class, new Intent().putExtra("fromlogin", 1)).setup().get();
            activity.getPresenter().appHotStart();
            AlertDialog dialog = awaitDialog();
            int expected = status == 1010 ? R.string.main_equipment_data_del : R.string.main_equipment_people_prohibit;
            assertEquals(env.app.getString(expected), message(dialog));
            dialog.dismiss();
            env.stop();
            env = null;
        }
    }

    @Test
    public void refusedTokenLogsOut() throws Exception {
        env = MainScreenEnv.start();
        env.login("admin", "Admin@123");
        // the token has run out and its refresh token is no longer known to the server
        JSONObject token = env.provider.getToken();
        token.put("refresh_token", "revoked");
        env.provider.setToken(token);
        SsoTokenManager.getInstance().token.expires_since1970 = 1;
        // the token manager replays an answer younger than 2 s (the login's) instead of asking again
        MainScreenEnv.settle(2100);
        Robolectric.buildActivity(BztMainActivity.class).setup();
        AlertDialog dialog = awaitDialog();
        assertTrue(env.server.calls().contains("sso:getcustomtoken 401"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenEnv.settle(200);
        assertFalse(env.provider.isLogin());
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        MainScreenEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The presenter puts the device message in the alert's title. */
    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }
}
