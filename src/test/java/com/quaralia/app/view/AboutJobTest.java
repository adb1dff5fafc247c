/*
 * Covers two about pages: the main one, whose start-up check and update dialog are driven through
 * Robolectric and read back with ShadowDialog, and the Bzt page, whose version label is read
 * directly.
 */
package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.project.view.BztAboutActivity;
import com.quaralia.app.project.view.LoginFlowTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.core.ConfigStore;

/**
 * About: the silent check at start marks the newer version on the server; "check for update"
 * offers it with its notes, and "not now" is remembered for the day.
 */
public class AboutJobTest extends LoginFlowTestBase {

    @Test
    public void offersTheNewerVersionAndRemembersNotNow() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The check runs by itself when the activity starts. The tip turning visible shows that it
        // finished, and no dialog may be showing yet.
        await("silent check", () -> about.binding.newVersionTip.getVisibility() == View.VISIBLE);
        assertEquals(null, ShadowDialog.getLatestDialog());

        about.binding.checkUpdateItem.performClick();
        await("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message view must hold the update notes as given by the server.
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        dialog.findViewById(R.id.btn_cancel).performClick();
        // Choosing cancel stores an eight-character value under a key that begins with the offered
        // version string, and only that length is asserted.
        assertTrue(ConfigStore.INSTANCE.getString("8.2.1.20UpdateCancel").length() == 8);
    }

    @Test
    public void theBztAboutPageShowsTheAppVersion() throws Exception {
        BztAboutActivity about = Robolectric.buildActivity(BztAboutActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
