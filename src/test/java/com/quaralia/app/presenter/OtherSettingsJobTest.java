/*
 * Builds on LoginFlowTestBase, taking its app and its await helper. The first test uses
 * ChangeEnvActivity's save twice, once with an unreachable URL and once with the current platform
 * URL. It checks that the platform URL, the app key and the stored env list change only after a
 * platform answers. The second test feeds ComingCallPresenter a ringing call from an unknown
 * number and one from a number in the stored organisation JSON, and checks which service starts
 * and with which extras. The third opens the language page from other settings and checks that its
 * save button is visible but not clickable.
 */
package com.quaralia.app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.app.view.ChangeEnvActivity;
import com.quaralia.app.view.OtherSettingActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workplatform.setting.view.LanguageSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.core.ConfigStore;
import app.service.ServiceLocator;
import app.util.EnvUrlStorage;
import app.factory.ComponentFactory;

/**
 * Change environment (a platform that answers is kept and remembered, one that does not is
 * undone) and the incoming-call lookup in the synchronised organisation.
 */
public class OtherSettingsJobTest extends LoginFlowTestBase {

    @Test
    public void changesEnvironmentOnlyToAnAnsweringPlatform() throws Exception {
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        // The starting platform URL is one that answers; it is both the expected prefilled value
        // and the value the second save uses.
        String good = info.getPlatformUrl();
        // Maps the name ChangeEnvPresenter to its class in the factory's pool before the page is
        // built, so a lookup by that name resolves to it.
        ComponentFactory.presenterPool.classMap.put("ChangeEnvPresenter", ChangeEnvPresenter.class);
        ChangeEnvActivity page = Robolectric.buildActivity(ChangeEnvActivity.class).setup().get();
        assertEquals(good, page.binding.etUrl.getText().toString());

        // Port 1 on localhost: the request fails, so the save is refused with a dialog.
        page.binding.etUrl.setText("http://localhost:1/rest/");   // nothing listens there
        page.binding.etAppKey.setText("key-2");
        page.binding.saveButton.performClick();
        await("refused", () -> ShadowDialog.getLatestDialog() != null);
        // After the refusal the platform URL is unchanged and no env list has been stored.
        assertEquals(good, info.getPlatformUrl());
        assertNull(EnvUrlStorage.getEnvUrls());

        page.binding.etUrl.setText(good);
        page.binding.etAppKey.setText("key-1");
        page.binding.saveButton.performClick();
        // Success is awaited as the page finishing; the URL is then under key_PlatformURL and the
        // first stored env entry contains the new key.
        await("changed", page::isFinishing);
        assertEquals(good, ConfigStore.INSTANCE.getString("key_PlatformURL"));
        assertEquals("key-1", info.getAppKey());
        assertTrue(EnvUrlStorage.getEnvUrls()[0].contains("key-1"));
    }

    @Test
    public void showsTheCallerFromTheOrganisation() {
        // The organisation is a JSON userlist with one entry, whose mobile is 13800000002.
        ConfigStore.INSTANCE.putString("contact_organization", "{\"userlist\":[{\"displayname\":\"张三\","
                + "\"mobile\":\"13800000002\",\"ouname\":\"办公室\",\"title\":\"科员\"}]}");
        ComingCallPresenter presenter = new ComingCallPresenter(app);
        // A ringing call from a number that is not in the list starts no service.
        presenter.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "13900000000");
        assertNull(shadowOf(app).getNextStartedService());

        // The same number written as +86 138-0000-0002 still matches, so the lookup sees past the
        // +86 prefix, the spaces and the dashes; the info extra joins displayname, ouname and
        // title with spaces.
        presenter.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "+86 138-0000-0002");
        Intent ringing = shadowOf(app).getNextStartedService();
        assertEquals("张三 办公室 科员", ringing.getStringExtra("info"));
        assertEquals(TelephonyManager.CALL_STATE_RINGING, ringing.getIntExtra("phoneState", -1));

        // Going idle with no number still starts the service, now carrying CALL_STATE_IDLE in
        // phoneState.
        presenter.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(TelephonyManager.CALL_STATE_IDLE, shadowOf(app).getNextStartedService().getIntExtra("phoneState", -1));
    }

    /** The language page, opened from other settings, shows save but takes no tap on it yet. */
    @Test
    public void languagePageOpensWithSaveOff() {
        OtherSettingActivity settings = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        settings.binding.languageItem.performClick();
        // The Intent the click started is handed to the built LanguageSettingActivity, so any
        // extras it carries reach the page.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        LanguageSettingActivity page = Robolectric.buildActivity(LanguageSettingActivity.class, opened).setup().get();
        // The first right-hand text view in the nav bar is the save button.
        TextView save = page.getNbViewHolder().nbRightTvs[0];
        assertEquals(View.VISIBLE, save.getVisibility());
        assertFalse(save.isClickable());
    }
}
