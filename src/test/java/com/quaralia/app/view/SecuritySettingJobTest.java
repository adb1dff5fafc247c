/*
 * Tests the account security pages against the test server: getting a device code with its
 * countdown, binding a phone number, binding and withdrawing a face, and the platform-version
 * check for the password step. openSecurity prepares each test in a fixed order: it logs in,
 * registers the bind-phone route, registers the presenter class, starts the face plugin and only
 * then builds the security page. The phone test goes through two pages in turn: a password check
 * that must start the bind page carrying the password, then the bind page itself. Results are read
 * back from ConfigStore and from the page's views.
 */
package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.quaralia.app.R;
import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.app.v820.main.bind_phone.BindPhoneActivity;
import com.quaralia.app.v820.main.bind_phone.CheckPwdActivity;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.ConfigStore;
import app.factory.ComponentFactory;
import app.util.GestureUtil;
import frame.ext.plugin.base.Plugin;

/**
 * Account security: the device code from the server with its countdown, phone binding (password
 * check, then the new number with the SMS code the server sent), face binding through the face
 * plugin.
 */
public class SecuritySettingJobTest extends LoginFlowTestBase {

    /** The bind page's route (its route table, workplatform's, is not in every build of this stage). */
    public static class BindRoute implements IRouteRoot {
        @Override
        public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
            // computeIfAbsent keeps any groups already listed under "activity" and appends
            // BindGroup, so this root does not replace other routes of the same group.
            routes.computeIfAbsent("activity", k -> new ArrayList<>()).add(BindGroup.class);
        }
    }

    /**
     * Maps the bind-phone path to BindPhoneActivity, so the router can start that page once the
     * password check passes.
     */
    public static class BindGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, AbsMate> atlas) {
            atlas.put("/activity/bindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class,
                    "/activity/bindPhoneActivity", "activity"));
        }
    }

    /**
     * The order matters: the login comes first, and the router, the presenter class and the face
     * plugin are all set up before the activity is built, because the page's setup may look any of
     * them up.
     */
    private SecuritySettingActivity openSecurity() throws Exception {
        loggedIn();
        PageRouter.init(app, new BindRoute());
        // The presenter pool is keyed by the simple class name; Class.forName throws
        // ClassNotFoundException if that presenter class cannot be loaded, which fails the test
        // before the page opens.
        ComponentFactory.presenterPool.classMap.put("SecuritySettingPresenter",
                Class.forName("com.quaralia.app.presenter.SecuritySettingPresenter"));
        Plugin face = new com.quaralia.arcface.plugin.ApplicationLogic();
        // The plugin gets its application before onCreate runs, so its start-up can use it.
        face.setApplication(app);
        face.onCreate();
        return Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
    }

    @Test
    public void deviceCodeCountsDown() throws Exception {
        SecuritySettingActivity page = openSecurity();
        page.binding.getCodeButton.performClick();
        // Spaces are removed before the match, so a code shown in groups such as "123 456" still
        // counts as exactly six digits.
        await("device code", () -> page.binding.codeText.getText().toString().replace(" ", "").matches("\\d{6}"));
        // While the countdown runs, the button stays disabled and its label ends in "s", the
        // seconds left.
        assertFalse(page.binding.getCodeButton.isEnabled());
        assertTrue(page.binding.getCodeButton.getText().toString().endsWith("s"));
    }

    @Test
    public void bindsPhoneAfterPasswordCheck() throws Exception {
        openSecurity();
        CheckPwdActivity check = Robolectric.buildActivity(CheckPwdActivity.class,
                new Intent().putExtra("phone", "13800000001")).setup().get();
        check.pwdEdit.setText("wrong");
        check.findViewById(R.id.btn_check_pwd_next).performClick();
        await("wrong password refused", () -> toasted("密码错误"));
        // A refused password must leave the check page open so the user can try again.
        assertFalse(check.isFinishing());

        check.pwdEdit.setText("Admin@123");
        check.findViewById(R.id.btn_check_pwd_next).performClick();
        await("bind page", () -> startedActivity(BindPhoneActivity.class));
        // The bind page must receive the checked password in the "pwd" extra.
        assertEquals("Admin@123", started.getStringExtra("pwd"));

        // The bind page is built from the very intent that was started, so it sees the same extras
        // a real start would give it.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, started).setup().get();
        bind.phoneEdit.setText("13900000009");
        bind.codeButton.performClick();
        await("code sent", () -> toasted(bind.getString(R.string.bzt_login_code_had_sent)));
        assertFalse(bind.codeButton.isEnabled());
        // The code is read from the server's record of the last SMS sent to this number.
        String code = String.valueOf(server.lastSmsCode("13900000009"));
        // A code that is sure to be wrong: if the server sent "000000" the test types "111111",
        // otherwise "000000"; either way it differs from the real code, so the server must refuse
        // it.
        bind.codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        await("wrong code refused", () -> toasted("验证码错误或已过期"));

        bind.codeEdit.setText(code);
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        // Binding succeeds once the page finishes, and the new number and the phone flag are then
        // stored.
        await("bound", bind::isFinishing);
        assertEquals("13900000009", ConfigStore.INSTANCE.getString("admin_mobile"));
        assertEquals("true", ConfigStore.INSTANCE.getString("admin_isPhone"));
    }

    @Test
    public void bindsAndWithdrawsFace() throws Exception {
        SecuritySettingActivity page = openSecurity();
        page.binding.faceLayout.performClick();
        // android.R.id.button1 is the dialog's positive button, so this confirms the face binding.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await("face bound", () -> "true".equals(ConfigStore.INSTANCE.getString("admin_isFace")));
        assertEquals(page.getString(R.string.face_has_bind), page.binding.faceStatusText.getText().toString());

        // Clicking the face row again while a face is bound opens the withdraw dialog; confirming
        // it sets the flag back to "false".
        page.binding.faceLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        await("face withdrawn", () -> "false".equals(ConfigStore.INSTANCE.getString("admin_isFace")));
        assertEquals(page.getString(R.string.face_not_bind), page.binding.faceStatusText.getText().toString());
    }

    @Test
    public void platformEightTwoHasThePasswordCheck() {
        // the version the server's checkuser gives (seed platform_version), saved at login
        ConfigStore.INSTANCE.putString("key_PlatformVersion", "8.2.1");
        // With version "8.2.1" stored, the password check must be reported as supported.
        assertTrue(GestureUtil.isPasswordCheckSupported());
    }
}
