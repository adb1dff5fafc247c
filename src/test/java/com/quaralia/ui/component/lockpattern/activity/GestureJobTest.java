/*
 * Exercises gesture lock creation and unlock through the pattern listeners the activities expose,
 * feeding patterns built from grid positions instead of touches. The local screens are switched on
 * through the mbframe-check-gesture-local setting and keep the pattern in GestureStorage. The
 * security screens talk to the test server from LoginFlowTestBase, so their tests wait for the
 * activity to finish. The last test starts the create screen from a fragment and checks that the
 * result comes back with the fragment's request code.
 */
package com.quaralia.ui.component.lockpattern.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.app.view.SecurityCreateGestureActivity;
import com.quaralia.app.view.SecurityGestureLoginActivity;
import com.quaralia.ui.R;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.core.ConfigStore;
import app.ui.lock.gesture.GestureSettings;
import app.ui.lock.gesture.codes.GestureRequestCodes;
import app.ui.lock.gesture.store.GestureStorage;

/**
 * Gesture lock: a pattern is drawn twice (at least four points) and stored; the unlock screen
 * accepts it and gives five tries; the server-checked variants keep the pattern on the server.
 */
public class GestureJobTest extends LoginFlowTestBase {

    /**
     * Maps positions 0 to 8 row by row onto the 3 by 3 grid: p / 3 is the row and p % 3 the
     * column, so 5 is row 1, column 2, and 8 is row 2, column 2.
     */
    private static List<LockPatternView.Cell> pattern(int... points) {
        List<LockPatternView.Cell> cells = new ArrayList<>();
        for (int p : points) {
            cells.add(LockPatternView.Cell.of(p / 3, p % 3));
        }
        return cells;
    }

    /**
     * Reads the prompt text the screen shows after each pattern.
     */
    private String message(Activity page) {
        return ((android.widget.TextView) page.findViewById(R.id.messageTv)).getText().toString();
    }

    @Test
    public void createsPatternAndUnlocksWithFiveTries() throws Exception {
        loggedIn();
        // Set to "1" so the local screens are used; the create screen then stores the pattern in
        // GestureStorage, as checked below.
        ConfigStore.INSTANCE.putString("mbframe-check-gesture-local", "1");
        CreateGestureActivity create = Robolectric.buildActivity(CreateGestureActivity.class).setup().get();
        // Three points are below the four-point minimum, so this attempt is rejected with the
        // too-short message.
        create.patternListener.onPatternDetected(pattern(0, 1, 2));
        assertEquals(create.getString(R.string.create_gesture_less_error), message(create));
        // The first valid pattern is held for confirmation; a different second pattern is rejected
        // and the screen stays open, and the matching third entry finishes it.
        create.patternListener.onPatternDetected(pattern(0, 1, 2, 5, 8));
        create.patternListener.onPatternDetected(pattern(0, 1, 2, 5));
        assertEquals(create.getString(R.string.create_gesture_confirm_error), message(create));
        assertFalse(create.isFinishing());
        create.patternListener.onPatternDetected(pattern(0, 1, 2, 5, 8));
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The stored value lists the positions in drawing order, so 0, 1, 2, 5, 8 is kept as
        // "01258".
        assertEquals("01258", GestureStorage.getInstance(app).getString(GestureSettings.getGestureKey()));

        GestureLoginActivity unlock = Robolectric.buildActivity(GestureLoginActivity.class).setup().get();
        // The dialog current before any wrong try is kept so a new dialog can be told apart from
        // it.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 1; i <= 4; i++) {
            unlock.patternListener.onPatternDetected(pattern(6, 7, 8));
            // After the i-th wrong pattern the message shows 5 - i tries left: 4, 3, 2, then 1,
            // with no new dialog.
            assertEquals(unlock.getString(R.string.gesture_error, 5 - i), message(unlock));
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        // The fifth wrong try shows a new dialog, which is checked to be showing.
        unlock.patternListener.onPatternDetected(pattern(6, 7, 8));
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertNotSame(before, relogin);
        assertTrue(relogin.isShowing());

        // A fresh unlock screen still accepts the stored pattern and finishes with RESULT_OK, so
        // the failed tries left it in place.
        GestureLoginActivity again = Robolectric.buildActivity(GestureLoginActivity.class).setup().get();
        again.patternListener.onPatternDetected(pattern(0, 1, 2, 5, 8));
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void serverKeepsTheSecurePattern() throws Exception {
        loggedIn();
        SecurityCreateGestureActivity create = Robolectric.buildActivity(SecurityCreateGestureActivity.class).setup().get();
        create.patternListener.onPatternDetected(pattern(2, 4, 6, 7));
        create.patternListener.onPatternDetected(pattern(2, 4, 6, 7));
        // The upload finishes asynchronously, so await polls until the screen finishes, and then
        // the server log shows the upload call answered with 200.
        await("uploaded", create::isFinishing);
        assertTrue(server.calls().contains("api:uploadgesturepassword 200"));

        GestureStorage.getInstance(app).remove(GestureSettings.getGestureKey());  // only the server knows it now
        SecurityGestureLoginActivity unlock = Robolectric.buildActivity(SecurityGestureLoginActivity.class).setup().get();
        // Checking against the server is asynchronous too, so the test waits until remainingTries
        // reaches 4 before checking that the screen is still open.
        unlock.patternListener.onPatternDetected(pattern(0, 4, 8));
        await("wrong pattern counted", () -> unlock.remainingTries == 4);
        assertFalse(unlock.isFinishing());
        unlock.patternListener.onPatternDetected(pattern(2, 4, 6, 7));
        await("unlocked", unlock::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    /** A fragment that opens the create screen gets that screen's result, with its request code. */
    @Test
    public void theCreateScreenAnswersTheFragmentThatOpenedIt() {
        ConfigStore.INSTANCE.putString("mbframe-check-gesture-local", "1");
        // A plain FragmentActivity hosts the fragment; the create screen is started through the
        // fragment, and the host's shadow records the intent.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Caller caller = new Caller();
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        CreateGestureActivity.go(caller, GestureRequestCodes.createCode);
        Intent create = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateGestureActivity.class.getName(), create.getComponent().getClassName());
        // The result is delivered to the host, which passes it back to the fragment that started
        // the screen.
        shadowOf(host).receiveResult(create, Activity.RESULT_OK, new Intent());
        assertEquals(GestureRequestCodes.createCode, caller.requestCode);
    }

    /** A page fragment that opens the create screen for its result. */
    public static class Caller extends Fragment {
        /**
         * Stays -1 until a result arrives, so the assertion shows that the result reached the
         * fragment.
         */
        int requestCode = -1;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            this.requestCode = requestCode;
        }
    }
}
