/*
 * Drives the set-password page through three confirm clicks in one logged-in session: entries that
 * differ, matching entries that fail the complexity rule, and a valid pair that closes the page
 * and is then checked against the server with checkPassword.
 */
package com.quaralia.app.v820.main.set_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.factory.ComponentFactory;
import frame.ext.plugin.base.Plugin;
import lib.common.app.databinding.ActivitySetPasswordBinding;

/**
 * Forced password set: both entries must match and follow the platform's complexpassword rule
 * (its complexpasswordmsg is the answer otherwise); a valid one replaces the password on the server
 * without the old one.
 */
public class SetPasswordJobTest extends LoginFlowTestBase {

    @Test
    public void setsPasswordByTheRule() throws Exception {
        loggedIn();
        // Maps the name SetPasswordPresenter to its class in the presenter pool before the
        // activity is built, so a lookup by that name can resolve.
        ComponentFactory.presenterPool.classMap.put("SetPasswordPresenter", SetPasswordPresenter.class);
        // The contact plugin gets the application first and is created second, both before the
        // page is built.
        Plugin contact = new com.quaralia.contact.plugin.ApplicationLogic();
        contact.setApplication(app);
        contact.onCreate();
        SetPasswordActivity page = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        ActivitySetPasswordBinding b = page.getBinding();

        b.etNewPwd.setText("Abc@12345");
        b.etNewPwd2.setText("Abc@12346");
        b.btnConfirm.performClick();
        assertTrue(toasted(page.getString(R.string.pwd_notsame_error)));

        // Eight lowercase letters that match each other still break the complexity rule, so the
        // rule's message is shown and the page stays open.
        b.etNewPwd.setText("abcdefgh");
        b.etNewPwd2.setText("abcdefgh");
        b.btnConfirm.performClick();
        assertTrue(toasted("密码须为8-20位，包含字母、数字和特殊字符"));
        assertFalse(page.isFinishing());

        b.etNewPwd.setText("Fresh#2025");
        b.etNewPwd2.setText("Fresh#2025");
        b.btnConfirm.performClick();
        await("saved", page::isFinishing);
        // A status code of 1 means the server accepts the new password, which was set without
        // sending the old one.
        BaseData<JsonObject> check = SystemApiCall.checkPassword("Fresh#2025").blockingFirst();
        assertEquals(1, check.getStatus().getCode());
    }
}
