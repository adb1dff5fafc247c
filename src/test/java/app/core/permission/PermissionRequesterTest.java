/*
 * Queues camera and microphone requests on one FragmentManager, answers the system request dialog
 * by hand, and records each callback's text in order. The first answer arrives only after its own
 * result is delivered, and only then is the second request started. A request for a permission
 * that is already granted calls back at once, with no dialog.
 */
package app.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Queued permission requests go out one at a time, each answered once, in order: the second waits
 * for the user's answer to the first, then asks for its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequesterTest {

    /** The system's permission dialog answers the pending request; returns the permission it asked for. */
    private static String answer(FragmentActivity activity, int result) {
        // Takes the request the helper fragment started. The names and per-name results use the
        // extras the platform's permission result carries, with one result because each call here
        // asks for one permission.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        // Idles the looper so the result reaches the fragment and its callback runs before the
        // caller checks answers.
        shadowOf(Looper.getMainLooper()).idle();
        return names[0];
    }

    @Test
    public void queuedRequestsAreAskedInTurnAndEachAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        List<String> answers = new ArrayList<>();

        // The callbacks are Kotlin functions returning Unit, so each lambda returns Unit.INSTANCE.
        PermissionRequester.INSTANCE.enqueue(fm, new String[]{Manifest.permission.CAMERA}, granted -> {
            answers.add("camera " + granted);
            return Unit.INSTANCE;
        });
        PermissionRequester.INSTANCE.enqueue(fm, new String[]{Manifest.permission.RECORD_AUDIO}, granted -> {
            answers.add("audio " + granted);
            return Unit.INSTANCE;
        });
        // Lets the helper fragment be added. Nothing has been answered at this point.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PermissionRequester.INSTANCE.findFragment(fm));
        assertEquals("[]", answers.toString());

        // the user refuses the camera: the microphone is asked next
        assertEquals(Manifest.permission.CAMERA, answer(activity, PackageManager.PERMISSION_DENIED));
        assertEquals("[camera false]", answers.toString());

        // The grant is recorded on the application before the answer, so a later check finds the
        // permission granted. The third request depends on this.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(Manifest.permission.RECORD_AUDIO, answer(activity, PackageManager.PERMISSION_GRANTED));
        assertEquals("[camera false, audio true]", answers.toString());

        // granted already: answered at once
        PermissionRequester.INSTANCE.enqueue(fm, new String[]{Manifest.permission.RECORD_AUDIO}, granted -> {
            answers.add("again " + granted);
            return Unit.INSTANCE;
        });
        // No idle is needed here, because the callback has already run.
        assertEquals("[camera false, audio true, again true]", answers.toString());
    }
}
