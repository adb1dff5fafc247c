/*
 * Checks MessageRepository and SwipeMessageListAdapter on Robolectric, with no network involved.
 * Each test registers a Recorder on PageRouter2 under "message" or "ccim" as "provider". The
 * Recorder copies the parameters of every call and answers at once with its answer object, so a
 * test can check both what the repository sent and how it parsed the reply. Repository streams are
 * read with a 5 s timeout, so a stream that never emits fails the test instead of hanging it.
 * setUp prepares MMKV, AppContext and the common-info provider before any repository is created.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.AppContext;
import app.frame.plugin.ActionProvider;
import app.frame.plugin.BaseAction;
import app.message.cache.MessageRepository;
import app.message.cache.store.MessageCache;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;
import app.util.UserSession;

/**
 * The rules the split message tab and the message centre rest on: the do-not-disturb flag sent for
 * a type, a local or server list without "infolist" ending the wait, server messages with the
 * message plugin off, the cache after a full load, and a tapped row reporting its own position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageRulesTest {

    /** A plugin provider that keeps the parameters of each call and answers with a fixed body. */
    static class Recorder extends ActionProvider {
        /**
         * Records calls to both registered actions in one list, in the order they were made, so
         * tests index calls by call number.
         */
        final List<Map<String, String>> calls = new ArrayList<>();
        /**
         * Starts as an empty object, so by default the reply has no "infolist" key, which is the
         * case several tests rely on.
         */
        JsonObject answer = new JsonObject();

        @Override
        public void registerActions() {
            // A single action instance serves both names, so server and local calls land in the
            // same list.
            BaseAction action = new BaseAction() {
                @Override
                public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                    // Copies the map, so a record cannot change if the caller reuses or changes
                    // its parameter map afterwards.
                    calls.add(new HashMap<>(params));
                    // Answers on the calling thread before invoke returns, so a stream built on
                    // this call emits without any waiting.
                    callback.onResponse(answer);
                }
            };
            registerAction("serverOperation", action);
            registerAction("localOperation", action);
        }
    }

    /** A message provider whose infolist holds one notice, m1, without pushinfo. */
    private static Recorder answeringOneNotice() {
        // The answer becomes {"infolist":[{"messageguid":"m1","typeid":"notice"}]}, with no
        // pushinfo key in the entry.
        Recorder message = new Recorder();
        JsonObject entry = new JsonObject();
        entry.addProperty("messageguid", "m1");
        entry.addProperty("typeid", "notice");
        JsonArray infolist = new JsonArray();
        infolist.add(entry);
        message.answer.add("infolist", infolist);
        return message;
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MMKV must be initialized before AppContext and the repository read or write its stores.
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        // Registered again for every test, so each test gets its own provider instance.
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
    }

    @Test
    public void muting_a_type_sends_isnodisturb_1_and_marks_it_blocked() {
        Recorder message = new Recorder();
        PageRouter2.getInstance().register("message", "provider", message);
        BaseMessageBean bean = new BaseMessageBean();
        bean.setTypeId("notice");
        // The callback is null: the test checks only the request that was recorded and the change
        // to the bean.
        new MessageRepository(new Gson(), "message").setMessageNoDisturb(bean, null);
        // The bean starts unblocked, so the first call sends "1" and marks it blocked.
        assertEquals("1", message.calls.get(0).get("isnodisturb"));
        assertTrue(bean.isBlocked());
        // The second call on the same, now blocked, bean sends the opposite value, "0", so the
        // flag follows the bean's current state.
        new MessageRepository(new Gson(), "message").setMessageNoDisturb(bean, null);
        assertEquals("0", message.calls.get(1).get("isnodisturb"));
    }

    @Test
    public void a_local_list_without_infolist_ends_the_wait() {
        Recorder im = new Recorder();
        PageRouter2.getInstance().register("ccim", "provider", im);
        // The IM type names the provider that local messages are asked from, so it must match the
        // name the recorder was registered under.
        UserSession.getInstance().imType = "ccim";
        List<BaseMessageBean> list = new MessageRepository(new Gson(), "message").observeLocalMessages()
                .timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertNotNull(list);
        // The local load's first request asks the IM provider for method getLastMsg.
        assertEquals("getLastMsg", im.calls.get(0).get("method"));
    }

    /** A server entry without pushinfo still loads, with an empty title, content and icon. */
    @Test
    public void a_server_entry_without_pushinfo_loads_with_empty_texts() {
        Recorder message = answeringOneNotice();
        PageRouter2.getInstance().register("message", "provider", message);
        List<BaseMessageBean> list = new MessageRepository(new Gson(), "message").observeServerMessages()
                .timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertEquals("m1", list.get(0).getMsgId());
        // Missing pushinfo gives empty strings rather than nulls for the title, the content and
        // the icon.
        assertEquals("", list.get(0).getMsgTitle());
        assertEquals("", list.get(0).getMsgContent());
        assertEquals("", list.get(0).getIconUrl());
    }

    /** A server reply without "infolist" loads as an empty list instead of leaving the load waiting. */
    @Test
    public void a_server_reply_without_infolist_loads_empty() {
        Recorder message = new Recorder();
        PageRouter2.getInstance().register("message", "provider", message);
        List<BaseMessageBean> list = new MessageRepository(new Gson(), "message").observeServerMessages()
                .timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertTrue(list.isEmpty());
    }

    /** With the message plugin off (MsgPresenter then passes ""), server messages load empty, with no request. */
    @Test
    public void with_the_message_plugin_off_server_messages_load_empty() {
        Recorder message = new Recorder();
        PageRouter2.getInstance().register("message", "provider", message);
        // An empty plugin name instead of "message".
        List<BaseMessageBean> list = new MessageRepository(new Gson(), "").observeServerMessages()
                .timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertTrue(list.isEmpty());
        // No request at all was made, not merely one whose reply was ignored.
        assertTrue(message.calls.isEmpty());
    }

    /** Loading all messages caches the local list just fetched. */
    @Test
    public void loading_all_messages_caches_the_new_local_list() {
        Recorder message = answeringOneNotice();
        PageRouter2.getInstance().register("message", "provider", message);
        Recorder im = new Recorder();
        JsonObject chat = new JsonObject();
        // emsgType 1 is the same number the cache is read back with below.
        chat.addProperty("emsgType", 1);
        chat.addProperty("msgId", "chat-1");
        chat.addProperty("msgTitle", "Wang");
        JsonArray localList = new JsonArray();
        localList.add(chat);
        im.answer.add("infolist", localList);
        PageRouter2.getInstance().register("ccim", "provider", im);
        UserSession.getInstance().imType = "ccim";

        // The emitted value is thrown away; only the side effect on MessageCache is checked.
        new MessageRepository(new Gson(), "message").observeAllMessages()
                .timeout(5, TimeUnit.SECONDS).blockingFirst();
        List<String> cached = new ArrayList<>();
        for (BaseMessageBean bean : MessageCache.getCachedMessages(1)) {
            cached.add(bean.getMsgId());
        }
        // The list of cached ids is the failure message, so a failing run shows what was actually
        // cached.
        assertTrue(cached.toString(), cached.contains("chat-1"));
    }

    @Test
    public void a_tapped_row_reports_its_position() {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Three rows whose typename and typeid are both "a", "b" and "c".
        for (String title : new String[]{"a", "b", "c"}) {
            Map<String, Object> row = new HashMap<>();
            row.put("typename", title);
            row.put("typeid", title);
            rows.add(row);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Gives the list a fixed 720 x 1280 size inside a real activity window.
        activity.setContentView(list, new FrameLayout.LayoutParams(720, 1280));
        SwipeMessageListAdapter adapter = new SwipeMessageListAdapter(rows);
        int[] tapped = {-1};
        adapter.setItemClickListener((a, v, position) -> tapped[0] = position);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Robolectric draws no frame here, so the list is measured and laid out by hand; without
        // this it creates no view holders and the lookup below returns null.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Runs anything the layout posted to the main looper before the row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicks the third row's own view, so the listener must report adapter position 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, tapped[0]);
    }
}
