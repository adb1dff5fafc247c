package com.quaralia.app.view;

import android.widget.EditText;

import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Issue 5 job 9: the generic login screens by their routes: account login to the main screen, and
 * forgot password, whose account's bound phone leads to the SMS tip page.
 */
public class GenericLoginJobTest extends LoginFlowTestBase {

    @Test
    public void accountLoginThenForgotPasswordToTheSmsTip() throws Exception {
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        login.binding.etAccount.setText("admin");
        login.binding.etPassword.setText("Admin@123");
        login.binding.ivPrivacyCheck.performClick();
        login.binding.btnLogin.performClick();
        await("main screen", () -> startedActivity(BztMainActivity.class));

        FrogetPwdInputActivity forgot = Robolectric.buildActivity(FrogetPwdInputActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.et_loginid)).setText("admin");
        forgot.findViewById(R.id.btn_next).performClick();
        await("SMS tip page", () -> startedActivity(LoginSmsTipActivity.class));
    }
}
