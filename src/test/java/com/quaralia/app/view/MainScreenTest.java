/*
 * Drives the generic main screen, the standard frame and the status fragment under Robolectric on
 * a 360x640dp xhdpi screen, with admin signed in. MainScreenEnv starts the environment and logs in
 * before each test and stops it after. Its await and settle helpers run the main thread until tab
 * strips, dialogs or the drawer are ready. The checks cover four-tab strips, opening and closing
 * the drawer, the password prompt and the forced change, the 3134 reset rebuilding the strip, and
 * the action button of each status kind.
 */
package com.quaralia.app.view;

import com.quaralia.app.project.view.MainScreenEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.project.byt.view.BytMainActivity;
import com.quaralia.app.v820.main.usercenter.UserCenterFragment;
import com.quaralia.app.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.ConfigStore;
import app.main.fragment.MainStatusFragment;
import app.net.model.ResultEvent;

/**
 * The generic main screen — tabs, the user centre in the drawer, the password
 * prompt, the reset event 3134 — the standard frame BytMainActivity, and the status page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    /**
     * Shared by setUp, the tests and tearDown. Tests use its provider to edit the stored user and
     * its app to read strings and started intents.
     */
    private MainScreenEnv env;

    @Before
    public void setUp() throws Exception {
        // The environment must be started before login, and stop runs after every test so that
        // state does not carry into the next one.
        env = MainScreenEnv.start();
        env.login("admin", "Admin@123");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void mainActivityTabsDrawerPromptAndReset() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout strip = activity.findViewById(R.id.ll_tab);
        // The strip fills in later, so the test waits until it has four children before using it.
        MainScreenEnv.await(() -> strip.getChildCount() == 4);

        // the user centre sits in the drawer; the avatar header opens it
        Fragment drawer = activity.getSupportFragmentManager().findFragmentById(R.id.fl_left_drawer_container);
        assertTrue(drawer instanceof UserCenterFragment);
        // Settling lets the user centre bind the signed-in user's name before it is read.
        MainScreenEnv.settle(200);
        assertEquals("王建国", ((TextView) drawer.getView().findViewById(R.id.tv_name)).getText().toString());
        // onOpen and onClose only start the slide; isOpen changes only after animate has run
        // frames.
        activity.onOpen();
        animate(activity);
        assertTrue(activity.isOpen());
        activity.onClose();
        animate(activity);
        assertTrue(!activity.isOpen());

        // the password prompt, shown once while it is up
        activity.setTabVisible("请修改初始密码", true);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        // The prompt marks the activity's intent with "showing_check_paw_key" while it is up.
        assertTrue(activity.getIntent().getBooleanExtra("showing_check_paw_key", false));
        prompt.dismiss();

        // 3134 resets the frame: the strip is rebuilt from the tab list
        EventBus.getDefault().post(new ResultEvent(3134));
        MainScreenEnv.await(() -> strip.getChildCount() == 4);
        assertEquals(4, activity.pagerAdapter.getCount());
    }

    /** The force flag without a modify mode: the prompt cannot be dismissed and leads to a forced change. */
    @Test
    public void forceFlagWithoutModifyModeForcesThePasswordChange() throws Exception {
        // The stored user is changed to forcemodifypwd "1" with no pwdmodifymode and written back
        // before the activity is built with fromlogin 1.
        org.json.JSONObject user = env.provider.getUserInfo();
        user.put("forcemodifypwd", "1");
        user.remove("pwdmodifymode");
        env.provider.setUserInfo(user.toString());
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromlogin", 1)).setup();
        MainScreenEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(env.app.getString(R.string.user_modify_init_pwd), String.valueOf(shadowOf(prompt).getMessage()));
        assertFalse("back closes the prompt", shadowOf(prompt).isCancelable());
        assertEquals("a cancel button", View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenEnv.settle(200);
        // Started intents are drained until ChangePwdActivity turns up, skipping any others. If
        // none is found, next ends as null and the assertion below fails.
        Intent next;
        do {
            next = shadowOf(env.app).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(ChangePwdActivity.class.getName()));
        assertNotNull("change password page", next);
        assertTrue(next.getBooleanExtra("is_force_modify_pwd", false));
    }

    /** Runs the drawer's slide: the looper's clock and the draw passes that advance it. */
    private static void animate(android.app.Activity activity) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor's size, so the decor must already be laid out with a
        // nonzero size. Each of the 30 rounds settles and then draws the decor once.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            MainScreenEnv.settle(30);
            decor.draw(new android.graphics.Canvas(bitmap));
        }
    }

    @Test
    public void standardFrameShowsTheTabs() throws Exception {
        // the standard frame's tabs are the ones its web pages stored
        ConfigStore.INSTANCE.putString("ejs_bytTabList", ConfigStore.INSTANCE.getString("tab_list_admin"));
        BytMainActivity activity = Robolectric.buildActivity(BytMainActivity.class).setup().get();
        LinearLayout strip = activity.findViewById(R.id.ll_tab);
        MainScreenEnv.await(() -> strip.getChildCount() == 4);
        // Tapping the fourth child moves the pager to page 3.
        strip.getChildAt(3).performClick();
        MainScreenEnv.settle(200);
        assertEquals(3, activity.binding.viewPager.getCurrentItem());
    }

    @Test
    public void statusPageKinds() throws Exception {
        BytMainActivity host = Robolectric.buildActivity(BytMainActivity.class).setup().get();
        // The router builds the fragment with its status, and commitNow attaches it at once so its
        // binding is ready. Only status 1 shows the action button; all three kinds show non-empty
        // text.
        for (int status : new int[]{1, 2, 3}) {
            MainStatusFragment page = (MainStatusFragment) com.quaralia.pagerouter.core.PageRouter.getsInstance()
                    .build("/fragment/mainstatus").withInt("status", status).navigation();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            int button = page.binding.actionButton.getVisibility();
            assertEquals(status == 1 ? View.VISIBLE : View.GONE, button);
            assertTrue(page.binding.statusText.getText().length() > 0);
        }
    }
}
