/*
 * Runs a live message delivery end to end on Robolectric: a MainScreenEnv supplies the app, a
 * server and its MQTT broker, and the message plugin is registered before anything else runs. The
 * start parameters are fetched and the admin user signs in before BztMainActivity is built,
 * because the activity starts MessageMqttService and the service connects with what those steps
 * stored. Robolectric only records the service start, so the test builds the service from the
 * recorded intent and waits for its client to connect. It then opens the message tab, waits for
 * its three types, sends a notice through the server and polls until the tab's notice row shows
 * that text.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.app.project.view.MainScreenEnv;
import com.quaralia.message.service.MessageMqttService;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.launch.LaunchPresenter;
import app.main.fragment.MainMessageFragment;
import app.net.api.ResponseCallback;
import frame.ext.plugin.base.Plugin;

/** Live messages over MQTT, against the server stand-in and its broker, signed in as admin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MessageLiveTest {
    private MainScreenEnv env;

    @After
    public void tearDown() {
        // Stops the server and broker the environment started, so no connection outlives the test.
        env.stop();
    }

    /** The main screen starts the MQTT service; a message the server sends reaches the message tab. */
    @Test
    public void aMessageSentOverMqttReachesTheMessageTab() throws Exception {
        env = MainScreenEnv.start();
        // The message plugin's providers have to be registered before the main screen and the
        // service look them up.
        Plugin message = new com.quaralia.message.plugin.ApplicationLogic();
        message.setApplication(env.app);
        message.onCreate();
        env.server.startBroker();
        // the start parameters (message-mqtt-uri among them), as the start screen fetches them
        boolean[] saved = new boolean[1];
        new LaunchPresenter().fetchStartParams(new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object o) {
                saved[0] = true;
            }

            @Override
            public void onFailure(int code, String msg, com.google.gson.JsonObject data) {
                // A failed fetch throws instead of setting the flag, so the wait below never sees
                // success.
                throw new AssertionError(msg);
            }
        });
        // The MQTT service reads its broker address from these saved parameters, so sign-in and
        // the main screen must wait until they are stored.
        MainScreenEnv.await(() -> saved[0]);
        env.login("admin", "Admin@123");
        // Running setup drives the main activity through create, start and resume, and during that
        // it asks for MessageMqttService to start.
        Robolectric.buildActivity(BztMainActivity.class).setup();
        // Robolectric records started services without running them, so the intent is taken from
        // the shadow application and checked before it is used.
        Intent start = shadowOf(env.app).getNextStartedService();
        assertEquals(MessageMqttService.class.getName(), start.getComponent().getClassName());
        // The service is built from that same intent, so it sees the extras the main screen put
        // in; startCommand passes flags 0 and start id 1.
        MessageMqttService service = Robolectric.buildService(MessageMqttService.class, start).create().startCommand(0, 1).get();
        // The client field is set asynchronously, so it is checked for null before isConnected is
        // called.
        MainScreenEnv.await(() -> service.mqttClient != null && service.mqttClient.isConnected());

        // FrmFragmentActivity hosts whichever fragment class is named in its "fragment" extra.
        Intent page = new Intent(env.app, FrmFragmentActivity.class).putExtra("fragment", MainMessageFragment.class.getName());
        FragmentActivity activity = Robolectric.buildActivity(FrmFragmentActivity.class, page).setup().get();
        MainMessageFragment tab = (MainMessageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Waiting for all three types to load first means that a change seen afterwards came over
        // MQTT, not from the first list load.
        MainScreenEnv.await(() -> tab.messageAdapter != null && tab.messageAdapter.getItemCount() == 3);
        env.server.sendMessage("admin", "notice", "新版本上线通知");
        MainScreenEnv.await(() -> "新版本上线通知".equals(noticeText(tab)));
    }

    /** The text of the notice type's latest message on the tab. */
    private static String noticeText(MainMessageFragment tab) {
        // Scans the rows in adapter order and returns the content of the first row whose type id
        // is "notice".
        for (int i = 0; i < tab.messageAdapter.getItemCount(); i++) {
            Map<String, Object> row = tab.messageAdapter.getItem(i);
            if ("notice".equals(MessageDataUtil.getTypeId(row))) {
                return MessageDataUtil.getContent(row);
            }
        }
        // Null when no notice row is listed yet, which keeps the await polling.
        return null;
    }
}
