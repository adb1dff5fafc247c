/*
 * Drives voice recognition end to end under Robolectric. Each test starts the plugin logic on the
 * test application and sends the recognize request through the PageRouter2 bus. It then answers
 * the dialog that opens by typing words into its text field and clicking its button. The main
 * looper is idled after the request and again after the click, so work queued on the main thread
 * runs before the test reads the dialog or the reply.
 */
package voice.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quaralia.speech.plugin.ApplicationLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;

/**
 * Voice input as callers reach it: "speech.provider.recognize" through the plugin bus; the
 * recognition dialog's speech is what the user says into it (typed into its field here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceInputJobTest {

    /**
     * Holds whichever outcome arrives. The fields for the side that never fires stay null or 0,
     * and the tests rely on this to tell success from failure.
     */
    static class Reply implements ResponseCallback<JsonObject> {
        JsonObject response;
        int code;
        String message;

        @Override
        public void onResponse(JsonObject response) {
            this.response = response;
        }

        @Override
        public void onFailure(int code, String message, JsonObject data) {
            this.code = code;
            this.message = message;
        }
    }

    private Activity activity;

    /**
     * The plugin gets the application before its onCreate runs. setup() takes the activity that
     * hosts the dialog through its full start-up.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationLogic plugin = new ApplicationLogic();
        plugin.setApplication(app);
        plugin.onCreate();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the static VoiceInput instance so that each test starts without one left over
        // from an earlier test.
        VoiceInput.instance = null;
    }

    /**
     * Asserts that the dialog is showing before it touches the dialog, so a request that opens no
     * dialog fails here instead of later with an empty reply.
     */
    private Reply speak(String words) {
        Reply reply = new Reply();
        PageRouter2.getInstance().invoke(activity, "speech.provider.recognize", new HashMap<>(), reply);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Uses the first EditText and the first Button in depth-first order, so the dialog's
        // layout must put the text field and the submit button first of their kinds.
        EditText field = find(root, EditText.class);
        field.setText(words);
        find(root, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /**
     * Pre-order depth-first search: it tests the view itself before its children and returns null
     * when no view in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void spokenSentencesComeBackAsOneTextWithoutPunctuation() {
        // Two sentences ending in 。 and ！ must come back as one string with both marks removed,
        // and no failure message may be set.
        Reply reply = speak("今天天气很好。明天去南昌！");
        assertNull(reply.message);
        assertEquals("今天天气很好明天去南昌", reply.response.get("voiceString").getAsString());
    }

    @Test
    public void silenceIsTheNoSpeechError() {
        // Input that is only whitespace must produce no response and failure code 10118.
        Reply reply = speak("   ");
        assertNull(reply.response);
        assertEquals(10118, reply.code);
    }
}
