/*
 * Runs one change-password session in which the platform rule is swapped between submits by
 * rewriting the startappparams JSON in ConfigStore. Each submit fills all three fields and calls
 * onNbRight directly as the confirm action. The last, valid submit is verified on the server for
 * both the new and the old password.
 */
package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.core.ConfigStore;
import frame.ext.plugin.base.Plugin;

/**
 * Change password: the platform's complexpassword rule ("2" = two kinds of characters, "3" = three,
 * otherwise a pattern) decides, the new one must differ from the old, and a valid change reaches
 * the server.
 */
public class ChangePwdJobTest extends LoginFlowTestBase {

    private ChangePwdActivity page;

    /**
     * The confirmation always equals the new password, so only the same-as-old check and the
     * complexity check can fail here.
     */
    private void submit(String oldPwd, String newPwd) {
        page.binding.etOldPwd.setText(oldPwd);
        page.binding.etNewPwd.setText(newPwd);
        page.binding.etConfirmPwd.setText(newPwd);
        page.onNbRight(null, 0);
    }

    @Test
    public void changesPasswordByThePlatformRule() throws Exception {
        loggedIn();
        Plugin contact = new com.quaralia.contact.plugin.ApplicationLogic();
        contact.setApplication(app);
        contact.onCreate();
        ConfigStore.INSTANCE.putString("params_startappparams", "{\"complexpassword\":\"3\"}");
        page = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

        submit("Admin@123", "Admin@123");
        assertTrue(toasted(page.getString(R.string.pwd_same_error)));
        // Under rule 3, a password of letters and digits alone falls short, and the complexity2
        // warning string is expected.
        submit("Admin@123", "abcdefg12");
        assertTrue(toasted(page.getString(R.string.wpl_warn_psw_complexity2)));

        // A pattern rule that allows eight digits only; the configured complexpasswordmsg, not a
        // string resource, is what gets toasted.
        ConfigStore.INSTANCE.putString("params_startappparams", "{\"complexpassword\":\"^\\\\d{8}$\",\"complexpasswordmsg\":\"8 digits\"}");
        submit("Admin@123", "Abc@12345");
        assertTrue(toasted("8 digits"));

        ConfigStore.INSTANCE.putString("params_startappparams", "{\"complexpassword\":\"2\"}");
        submit("Admin@123", "Changed@2025");
        // Polls until the server accepts the new password with code 1, then the old password must
        // come back with code 0.
        await("changed", () -> SystemApiCall.checkPassword("Changed@2025").blockingFirst().getStatus().getCode() == 1);
        BaseData<JsonObject> old = SystemApiCall.checkPassword("Admin@123").blockingFirst();
        assertEquals(0, old.getStatus().getCode());
    }
}
