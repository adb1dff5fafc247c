package com.quaralia.app.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.app.R;

import app.search.ui.DefaultSearchHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The generic login screens by their routes: account login to the main screen, and
 * forgot password, whose account's bound phone leads to the SMS tip page.
 */
public class GenericLoginJobTest extends LoginFlowTestBase {

    @Test
    public void accountLoginThenForgotPasswordToTheSmsTip() throws Exception {
        logIn("admin", "Admin@123");
        await("main screen", () -> startedActivity(BztMainActivity.class));

        FrogetPwdInputActivity forgot = Robolectric.buildActivity(FrogetPwdInputActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.et_loginid)).setText("admin");
        forgot.findViewById(R.id.btn_next).performClick();
        await("SMS tip page", () -> startedActivity(LoginSmsTipActivity.class));
    }

    /** An account that logs in from a new device (the server answers 1001) is sent to the device check first. */
    @Test
    public void aNewDeviceGoesToTheDeviceCheck() throws Exception {
        logIn("lisi", "Ls@123456");
        await("device check page", () -> startedActivity(LoginDeviceCheckActivity.class));
        assertEquals("lisi", started.getStringExtra("loginid"));
        assertTrue("the bound phone is offered", started.getBooleanExtra("isphone", false));
    }

    /** The device-code page is opened for request 1003, so its exit (result 101) closes the device check too. */
    @Test
    public void theDeviceCodeExitAlsoClosesTheDeviceCheck() {
        Intent intent = new Intent(app, LoginDeviceCheckActivity.class)
                .putExtra("loginid", "lisi").putExtra("pwd", "Ls@123456");
        LoginDeviceCheckActivity check = Robolectric.buildActivity(LoginDeviceCheckActivity.class, intent).setup().get();
        check.binding.wayContainer.getChildAt(0).performClick(); // the old-device code row comes first
        ShadowActivity.IntentForResult code = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(LoginDeviceCodeActivity.class.getName(), code.intent.getComponent().getClassName());
        shadowOf(check).receiveResult(code.intent, 101, null);
        assertTrue(check.isFinishing());
    }

    /** A code login whose user info then fails takes the loading cover away, so a new code can be typed. */
    @Test
    public void aFailedSmsLoginTakesTheLoadingCoverAway() {
        Intent intent = new Intent(app, LoginSmsValidateActivity.class)
                .putExtra("phone", "13800000001").putExtra("isphonelogin", true);
        LoginSmsValidateActivity page = Robolectric.buildActivity(LoginSmsValidateActivity.class, intent).setup().get();
        page.showLoading(); // as onInputComplete does before the login call
        page.onLoginFailed(); // the presenter's answer when checkLogin fails after the code was accepted
        assertEquals(View.GONE, ((DefaultSearchHost) page.pageControl).loadingView.getVisibility());
    }

    /** A page's bar title, shown without its arrow, takes no taps. */
    @Test
    public void theBarTitleTakesNoTapsWithoutItsArrow() {
        Intent intent = new Intent(app, LoginSmsValidateActivity.class)
                .putExtra("phone", "13800000001").putExtra("isphonelogin", true);
        LoginSmsValidateActivity page = Robolectric.buildActivity(LoginSmsValidateActivity.class, intent).setup().get();
        assertFalse(page.findViewById(R.id.rl_title).isClickable());
    }

    /** The account login screen, privacy agreed, as a user fills it in. */
    private static void logIn(String account, String password) {
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText(password);
        login.binding.ivPrivacyCheck.performClick();
        login.binding.btnLogin.performClick();
    }
}
