/*
 * Exercises the login, account and settings screens against a local server through
 * LoginFlowTestBase, using its server, app, events and started members and its openLogin,
 * loginWithPassword, loggedIn, await, toasted and startedActivity helpers. Most tests click
 * through view bindings, then use await to wait for an asynchronous outcome: a started activity, a
 * toast, a dialog or an entry in the server's call log. Several tests read back the SMS code the
 * server recorded, so a send has to happen before the code is entered. Some tests swap providers
 * in ServiceLocator or set ConfigStore keys to reach a branch, and the last test checks
 * AppUtils.isPasswordComplex directly.
 */
package com.quaralia.app.project.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.quaralia.app.providers.base.IInitActivityProvider;
import com.quaralia.app.view.InitActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.core.ConfigStore;
import app.dialog.PrivacyDialog;
import app.filing.AppUtils;
import app.platform.main.storage.cache.LocalCache;
import app.service.ServiceLocator;
import app.util.LoginHistory;

/**
 * The login and account screens against the server stand-in: password login (privacy
 * prompt, wrong password, saved accounts), SMS login, the WeChat bind, region choice, forgot and
 * change password, the privacy text and the customer-service page, and logout; then the rules they
 * rest on (saved-account delete, a failed code send, the password rule).
 */
public class BztLoginFlowTest extends LoginFlowTestBase {

    @Test
    public void passwordLogin_privacyPrompt_thenMainScreen_andWrongPasswordShowsServerMessage() throws Exception {
        BztLoginActivity login = openLogin();
        // The agreement box is not ticked yet, so this click shows the privacy prompt instead of
        // signing in.
        loginWithPassword(login, "13800000001", "wrong-pass1");
        // the agreement is not ticked: the privacy prompt (help text T001 from the server)
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PrivacyDialog);
        prompt.findViewById(R.id.bt_commit).performClick();   // agree: ticks the box and logs in
        // The wrong password reaches the server and the server's message is shown as a toast; no
        // main screen is started.
        await("wrong-password message", () -> toasted("用户名或密码错误"));
        assertFalse(startedActivity(BztMainActivity.class));

        // Only the password is replaced; the account and the now-ticked box stay from the first
        // attempt.
        login.binding.etPassword.setText("Admin@123");
        login.binding.btnLogin.performClick();                // ticked now: no prompt
        await("main screen", () -> startedActivity(BztMainActivity.class));
        // started is the Intent of the main screen that startedActivity matched; it carries
        // fromlogin 1, the login flag is stored as "1", and the user info holds loginid admin even
        // though a phone number was typed.
        assertEquals(1, started.getIntExtra("fromlogin", 0));
        assertEquals("1", ConfigStore.INSTANCE.getString("key_isLogin"));
        assertEquals("admin", ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void savedAccounts_filteredDeleteRemovesThePressedAccount() {
        // Three saved accounts; filtering by the prefix 139 leaves only the third.
        LoginHistory.saveLoginId("13800000001", "{}");
        LoginHistory.saveLoginId("13800000002", "{}");
        LoginHistory.saveLoginId("13900000003", "{}");
        BztLoginActivity login = openLogin();
        login.filterAccounts("139");                           // the list shows only 13900000003
        assertEquals(Collections.singletonList("13900000003"), login.accountHistoryList);
        // Position 0 is a position in the filtered list, so the delete must resolve it to
        // 13900000003 and not to the first saved account, 13800000001.
        login.onItemLongClick(login.accountAdapter, null, 0); // its delete icon
        // Each remaining id is stored followed by a semicolon.
        assertEquals("13800000001;13800000002;", ConfigStore.INSTANCE.getString(LoginHistory.loginIdsKey));
        // A fresh login page reads back only the two remaining ids.
        BztLoginActivity again = openLogin();
        assertEquals(2, again.accountHistory.length);
    }

    @Test
    public void smsLogin_sendCodeCountdown_thenMainScreen() throws Exception {
        BztLoginActivity login = openLogin();
        login.binding.etAccount.setText("13800000002");
        // Sending a code sets isCodeSent and starts a countdown shown in the button's text, and
        // the button stays disabled meanwhile.
        login.binding.tvGetCode.performClick();
        await("code sent", () -> login.isCodeSent);
        await("countdown", () -> login.binding.tvGetCode.getText().toString().startsWith("5"));
        assertFalse(login.binding.tvGetCode.isEnabled());
        // The server records the code it sent for each number; entering that code and ticking the
        // agreement lets the SMS login through.
        login.binding.etCode.setText(server.lastSmsCode("13800000002"));
        login.binding.ivSecretCheck.performClick();
        login.binding.btnLogin.performClick();
        await("main screen", () -> startedActivity(BztMainActivity.class));
        // The server's reply for 13800000002 has loginid zhangsan.
        assertEquals("zhangsan", ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    /** A failed tab-list request still logs in when a tab list is cached for the account. */
    @Test
    public void failedTabList_withACachedList_stillReachesTheMainScreen() throws Exception {
        // The cache key is tab_list_ followed by the loginid (admin), not the phone number that is
        // typed.
        LocalCache.put("tab_list_admin", "[{\"tabguid\":\"tab-home\"}]");   // from an earlier login
        BztLoginActivity login = openLogin();
        login.binding.ivSecretCheck.performClick();
        // the platform services (the tab list among them) are unreachable; sign-in and user info are not
        ServiceLocator.get(ICommonInfoProvider.class).setPlatformUrl("http://localhost:1/mobile/rest/");
        loginWithPassword(login, "13800000001", "Admin@123");
        await("main screen", () -> startedActivity(BztMainActivity.class));
        assertEquals("admin", ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        assertFalse(server.calls().contains("api:gettablist 200"));
    }

    /** A business address without its trailing slash still reaches the certificate services. */
    @Test
    public void businessUrlWithoutTrailingSlash_stillSendsTheCode() throws Exception {
        String root = server.baseUrl();                        // "http://localhost:<port>/"
        ConfigStore.INSTANCE.putString("business-rest-url", root.substring(0, root.length() - 1));
        ServiceLocator.get(ICommonInfoProvider.class).refreshAppConfig();
        BztLoginActivity login = openLogin();
        login.binding.etAccount.setText("13800000002");
        login.binding.tvGetCode.performClick();
        await("code sent", () -> login.isCodeSent);
        // A recorded code shows that the send reached the server despite the missing slash.
        assertNotNull(server.lastSmsCode("13800000002"));
    }

    @Test
    public void failedSmsSend_leavesTheAccountFieldAlone() throws Exception {
        BztLoginActivity login = openLogin();
        login.binding.etAccount.setText("13800000002");
        // Stopping the server before the click makes the code send fail.
        server.stop();                                         // the send fails
        login.binding.tvGetCode.performClick();
        await("failure shown", () -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
        // After the failure the typed account is unchanged and isSendingCode is back to false.
        assertEquals("13800000002", login.binding.etAccount.getText().toString());
        assertFalse(login.isSendingCode);
    }

    @Test
    public void weChatBind_whenTheLoginReplyHasAnOpenid() throws Exception {
        BztLoginActivity login = openLogin();
        login.binding.ivSecretCheck.performClick();
        // The login reply for this account carries an openid, so the bind page is started instead
        // of the main screen.
        loginWithPassword(login, "13800000006", "Zb@123456");
        await("bind page", () -> startedActivity(BztBindWxActivity.class));
        // The bind page is built from the Intent the login started, and that Intent carries the
        // openid read below.
        BztBindWxActivity bind = Robolectric.buildActivity(BztBindWxActivity.class, started).setup().get();
        assertEquals("oWx-zhouba-7f3c1a52", bind.openId);
        bind.binding.phoneEdit.setText("13800000006");
        bind.binding.sendCodeButton.performClick();
        // countdownDisposable is set once the code send is under way.
        await("countdown", () -> bind.countdownDisposable != null);
        bind.binding.codeEdit.setText(server.lastSmsCode("13800000006"));
        bind.binding.bindButton.performClick();
        // Event 1114114 is already recorded right after the bind click, before the main screen is
        // awaited.
        assertTrue(events.contains(1114114));
        await("main screen", () -> startedActivity(BztMainActivity.class));
        assertEquals("zhouba", ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Test
    public void choosePlatform_storesThePickedPlatformAndRefreshesTabs() throws Exception {
        loggedIn();
        BztChoosePlatformActivity choose = Robolectric.buildActivity(BztChoosePlatformActivity.class,
                new Intent().putExtra("tabGuid", "tab-region")).setup().get();
        // The picker is ready once its adapter exists and the list has at least one row.
        await("platforms", () -> choose.adapter != null && choose.binding.recyclerView.getAdapter().getItemCount() > 0);
        String name = choose.platformList.get(0).getPlatformname();
        String code = choose.platformList.get(0).getPlatformcode();
        // Picking the first platform posts event 1114119, stores its name and code under the ejs_
        // keys, and closes the page.
        choose.presenter.selectplatform(0, code);
        await("tab list event", () -> events.contains(1114119));
        assertEquals(name, ConfigStore.INSTANCE.getString("ejs_last_platform_name"));
        assertEquals(code, ConfigStore.INSTANCE.getString("ejs_platformcode"));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void forgotPassword_codeThenComplexNewPassword() throws Exception {
        loggedIn();
        BztVerificationCodeActivity verify = Robolectric.buildActivity(BztVerificationCodeActivity.class).setup().get();
        // The page sends a code as it opens, so mSubscribe gets set without any tap.
        await("code sent", () -> verify.mSubscribe != null);   // sent on opening
        // The code is looked up under 13800000001, the number the send went to.
        verify.binding.codeEdit.setText(server.lastSmsCode("13800000001"));
        verify.binding.submitButton.performClick();
        await("set-password page", () -> startedActivity(BztSetPasswordActivity.class));
        BztSetPasswordActivity set = Robolectric.buildActivity(BztSetPasswordActivity.class, started).setup().get();
        set.binding.newPwdEdit.setText("abcdefgh");            // one kind of character only
        set.binding.confirmPwdEdit.setText("abcdefgh");
        set.binding.submitButton.performClick();
        // A one-kind password is refused locally with the bzt_edit_pwd_notice toast, matching
        // isPasswordComplex("abcdefgh") being false in the last test.
        assertEquals(set.getString(R.string.bzt_edit_pwd_notice), ShadowToast.getTextOfLatestToast());
        // Newpass@2024 has twelve characters mixing upper case, lower case, digits and a symbol.
        set.binding.newPwdEdit.setText("Newpass@2024");
        set.binding.confirmPwdEdit.setText("Newpass@2024");
        set.binding.submitButton.performClick();
        await("changed", () -> toasted(set.getString(R.string.bzt_change_pwd_success)));
    }

    @Test
    public void changePassword_whenLoggedIn_closesTheApp_andTheNextStartIsLoggedOut() throws Exception {
        loggedIn();
        BztEditPasswordActivity edit = Robolectric.buildActivity(BztEditPasswordActivity.class).setup().get();
        edit.binding.etOldPwd.setText("Admin@123");
        edit.binding.etNewPwd.setText("Changed@2024");
        edit.binding.etConfirmPwd.setText("Changed@2024");
        edit.binding.btnSubmit.performClick();
        await("app closed", edit::isFinishing);
        // A successful change appears as modifypwd 200 in the call log, and the edit page
        // finishes.
        assertTrue(server.calls().contains("api:modifypwd 200"));
        Robolectric.buildActivity(InitActivity.class).create();   // the next start
        // After the change, the next start finds the user logged out, with key_isLogin stored as
        // "0".
        assertFalse(ServiceLocator.get(ICommonInfoProvider.class).isLogin());
        assertEquals("0", ConfigStore.INSTANCE.getString("key_isLogin"));
    }


    /** Signed in, a start by a link while third-party entry is off (as in this build) opens the main page. */
    @Test
    public void linkStart_whenSignedIn_withThirdPartyEntryOff_opensTheMainPage() throws Exception {
        loggedIn();
        // The build's own provider reports third-party entry as off.
        assertFalse(ServiceLocator.get(ICommonInfoProvider.class).isThirdAppEntryEnabled());
        startByLink("mshield://open?mobile=1&pageno=2");
        await("main screen", () -> startedActivity(BztMainActivity.class));
    }

    /** With third-party entry on, a link with a page code the app has no page for opens the main page. */
    @Test
    public void linkStart_whenSignedIn_withAnUnknownPageCode_opensTheMainPage() throws Exception {
        loggedIn();
        // the build's switch third_app_entry_enable turned on
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl() {
            @Override
            public boolean isThirdAppEntryEnabled() {
                return true;
            }
        });
        ServiceLocator.register(IInitActivityProvider.class, new BztInitActivityProvider());
        // pageno 7 has no page in the app, so the start falls back to the main page.
        startByLink("mshield://open?mobile=1&pageno=7");
        await("main screen", () -> startedActivity(BztMainActivity.class));
    }

    /** Starts the launcher by a link as a later start does (consent given, guide seen). */
    private void startByLink(String link) {
        // Empties the queue of activities the login started, so any start read afterwards comes
        // from this launch.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the pages the login opened
        }
        // Consent given and first use passed, so the launcher goes past its first-run screens to
        // the link.
        ConfigStore.INSTANCE.putString("bzt_user_init_check_secret", "1");
        ConfigStore.INSTANCE.putString("not_first_use_app", "1");
        Robolectric.buildActivity(InitActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    @Test
    public void privacyText_fromTheServer_andCustomerServicePage() throws Exception {
        BztSecretActivity secret = Robolectric.buildActivity(BztSecretActivity.class).setup().get();
        // The text is fetched from the server and stored under secret_content; the wait ends once
        // it is non-empty.
        await("privacy text", () -> !ConfigStore.INSTANCE.getString("secret_content").isEmpty());
        assertTrue(ConfigStore.INSTANCE.getString("secret_content").contains("个人信息"));
        assertNotNull(secret.binding.webView);

        String url = "https://assistant.service.example/chat";
        BztCustomerServiceActivity service = Robolectric.buildActivity(BztCustomerServiceActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebView web = service.binding.webView;
        // The page loads the URL from its url extra unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logout_endsTheSession_andKeepsTheSavedAccount() throws Exception {
        loggedIn();
        EpointAppManager.getInstance().logout();              // what the mine page's logout confirms
        assertEquals("0", ConfigStore.INSTANCE.getString("key_isLogin"));
        assertFalse(ServiceLocator.get(ICommonInfoProvider.class).isLogin());
        // Logout still keeps admin among the saved login ids.
        assertTrue(java.util.Arrays.asList(LoginHistory.getLoginIds()).contains("admin"));   // kept for the saved-account list
    }

    @Test
    public void passwordRule_twoKindsAndEightChars_orTheConfiguredRule() {
        // Default rule: eight or more characters of at least two kinds. abcdefgh and 12345678 have
        // one kind, Ab1@ is only four long, and abcd1234 passes.
        assertFalse(AppUtils.isPasswordComplex("abcdefgh"));
        assertFalse(AppUtils.isPasswordComplex("12345678"));
        assertFalse(AppUtils.isPasswordComplex("Ab1@"));
        assertTrue(AppUtils.isPasswordComplex("abcd1234"));
        // A regex stored under ComplexPassWord_HuiYuan replaces the default rule: six digits now
        // pass and abcd1234 fails.
        ConfigStore.INSTANCE.putString("ComplexPassWord_HuiYuan", "^\\d{6}$");
        assertTrue(AppUtils.isPasswordComplex("123456"));
        assertFalse(AppUtils.isPasswordComplex("abcd1234"));
    }
}
