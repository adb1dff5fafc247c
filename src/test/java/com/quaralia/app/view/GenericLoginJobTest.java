package com.quaralia.app.view;

import android.widget.EditText;

import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Issue 5 job 9: the generic login screens by their routes: account login to the main screen, and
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

    /** The account login screen, privacy agreed, as a user fills it in. */
    private static void logIn(String account, String password) {
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText(password);
        login.binding.ivPrivacyCheck.performClick();
        login.binding.btnLogin.performClick();
    }
}
