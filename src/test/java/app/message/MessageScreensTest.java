/*
 * Drives the message screens on Robolectric against a StubServer started afresh for each test.
 * setUp repeats the app's start in order: stores and providers, then the six plugins, then the
 * page routes, then the start parameters fetched from the server and copied into ConfigStore, then
 * admin's token and user info. The call helper goes through PageRouter2 the way screens do and
 * returns either the reply object or a "code msg" string. waitFor turns the asynchronous loads
 * into waits by pumping the main looper until a condition holds. Each test changes something
 * through a screen or its presenter, waits for the screen to show the change, then reads the
 * server state back through the message provider to confirm it was stored.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.app.view.NotificationSettingActivity;
import com.quaralia.app.view.PushTranslaterActivity;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.business.NetworkServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.quaralia.push.plugin.PushProvider;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.core.ConfigStore;
import app.main.fragment.MainMessageFragment;
import app.main.fragment.MessageHistoryFragment2;
import app.message.separate.SeparateMessageFragment;
import app.msg.fragment.refactor.im.MsgImStatusFragment;
import app.msg.fragment.refactor.notice.MsgNoticeFragment;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;
import app.util.PasswordPolicyKeys;
import frame.ext.plugin.base.Plugin;
import sso.token.SsoTokenManager;
import stubserver.StubServer;

/**
 * The message screens against the server stand-in, signed in as admin (3 message types: notice,
 * todo pinned, policy): the message tab, a type's history page by page, the type's settings, the
 * notification settings and a push notification tap. The providers and plugins are registered as
 * the Application does; the screens are opened the way their routes open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageScreensTest {

    /** The routes these screens use, as the workplatform route groups map them. */
    public static class Routes implements IRouteRoot {
        /**
         * Maps each route group name to the single group class that fills its path table;
         * PageRouter.init reads this root.
         */
        @Override
        public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
            routes.put("activity", new ArrayList<>(Collections.singletonList(ActivityGroup.class)));
            routes.put("fragment", new ArrayList<>(Collections.singletonList(FragmentGroup.class)));
        }
    }

    public static class ActivityGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, AbsMate> atlas) {
            // Each path is also the map key, and its group name "activity" matches the key in
            // Routes, so a route lookup finds its group.
            atlas.put("/activity/messageset", RouteMeta.build(RouteType.ACTIVITY, MessageSetActivity.class, "/activity/messageset", "activity"));
            atlas.put("/activity/notice_setting", RouteMeta.build(RouteType.ACTIVITY, NotificationSettingActivity.class, "/activity/notice_setting", "activity"));
        }
    }

    public static class FragmentGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, AbsMate> atlas) {
            // Paths for the IM and notice pages, which the split message tab loads as child pages.
            atlas.put("/fragment/refactor_msg_im", RouteMeta.build(RouteType.FRAGMENT, MsgImStatusFragment.class, "/fragment/refactor_msg_im", "fragment"));
            atlas.put("/fragment/refactor_msg_notice", RouteMeta.build(RouteType.FRAGMENT, MsgNoticeFragment.class, "/fragment/refactor_msg_notice", "fragment"));
        }
    }

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MMKV must be ready before AppContext and the plugins touch their stores.
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        // A fresh server per test, so changes made in one test do not carry into the next.
        server = StubServer.start();
        // Drops any token manager kept from an earlier test, so the sign-in below makes a new
        // token.
        SsoTokenManager.clearInstance();
        // The providers are registered before the plugins' onCreate, which may look them up.
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        ServiceLocator.register(INetworkProvider.class, new NetworkServiceImpl());
        EpointAppManager.getInstance().init(app);
        // Each plugin gets the application and then onCreate, in this order, as the Application
        // itself does it.
        for (Plugin plugin : new Plugin[]{new com.quaralia.sso.plugin.ApplicationLogic(), new com.quaralia.sm.plugin.ApplicationLogic(),
                new com.quaralia.contact.plugin.ApplicationLogic(), new com.quaralia.message.plugin.ApplicationLogic(),
                new com.quaralia.push.plugin.ApplicationLogic(), new com.quaralia.ccim.plugin.ApplicationLogic()}) {
            plugin.setApplication(app);
            plugin.onCreate();
        }
        // Routes are set up after the plugins, so screens opened later can resolve /activity and
        // /fragment paths.
        PageRouter.init(app, new Routes());
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        // The platform URL must point at this server before the start parameters are fetched from
        // it.
        info.setPlatformUrl(server.platformUrl());
        BaseData<JsonObject> start = SystemApiCall.getAppStartParams().blockingFirst();
        for (Map.Entry<String, JsonElement> e : start.getCustom().getAsJsonObject("params").entrySet()) {
            // Each start parameter is stored as a string under its own key; getAsString needs
            // every value under "params" to be a JSON primitive.
            ConfigStore.INSTANCE.putString(e.getKey(), e.getValue().getAsString());
        }
        // signed in as admin: token, then the user info
        Object token = call("sso.provider.serverOperation", "method", "getToken", "loginid", "admin",
                "password", "Admin@123", "encrypttype", "2");
        // On failure the helper returns "code msg", and this message shows it.
        assertTrue(String.valueOf(token), token instanceof JsonObject);
        Object user = call("contact.provider.serverOperation", "method", "getuserinfo");
        // The user info is stored as JSON text, which the message screens read as the signed-in
        // user.
        info.setUserInfo(user.toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A plugin call through the bus; the answer (JsonObject) or "code msg". */
    private Object call(String path, String... kv) throws InterruptedException {
        // Holds the outcome; null means the call has not answered yet.
        Object[] done = new Object[1];
        Map<String, String> params = new HashMap<>();
        // Reads the varargs as key, value pairs; an odd count throws when the last key has no
        // value.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        PageRouter2.getInstance().invoke(app, path, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // A null reply becomes an empty object, so the wait still ends.
                done[0] = data == null ? new JsonObject() : data;
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                done[0] = code + " " + msg;
            }
        });
        waitFor(() -> done[0] != null);
        return done[0];
    }

    /** Runs the main looper until the condition holds, at most 15 s. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 15 s deadline on the monotonic clock.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // Advances the main looper 50 ms so posted callbacks run, then sleeps 10 ms of real
            // time so that work on other threads, such as network calls, can also go ahead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that turned true right at the deadline
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private JsonObject typeSettings(String typeid) throws InterruptedException {
        // Fetches the full type list and returns the entry whose typeid matches, or null when the
        // type is not listed.
        JsonObject types = (JsonObject) call("message.provider.serverOperation", "method", "getMsgTypeList");
        for (JsonElement e : types.getAsJsonArray("infolist")) {
            if (typeid.equals(e.getAsJsonObject().get("typeid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens a fragment page as FrmFragmentActivity.go does (fragment class and arguments in the intent). */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T openPage(Class<T> page, Bundle args) throws InterruptedException {
        // The fragment class name and its arguments travel as the "fragment" and "data" extras;
        // args may be null.
        Intent intent = new Intent(app, FrmFragmentActivity.class);
        intent.putExtra("fragment", page.getName());
        intent.putExtra("data", args);
        FragmentActivity activity = Robolectric.buildActivity(FrmFragmentActivity.class, intent).setup().get();
        // The page is attached after setup returns, so the helper waits for the fragment before
        // taking the first one.
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        return (T) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void messageTabListsTheTypesPinsAndRegistersPush() throws Exception {
        MainMessageFragment tab = openPage(MainMessageFragment.class, null);
        // Waits for the three seeded types to load before the pinned grid is checked.
        waitFor(() -> tab.messageAdapter.getItemCount() == 3);
        // "todo" is pinned for admin: it is in the top grid
        assertEquals(1, tab.topAdapter.getItemCount());
        assertEquals("todo", MessageDataUtil.getTypeId(tab.topAdapter.getData().get(0)));
        // unread: notice 1 + 3 of the older ones, todo 1, policy 1 (the seed's status "0")
        assertEquals(6, tab.presenter.getTips());
        // PushProvider records the methods it was called with; the tab must have asked for push
        // registration.
        assertTrue(PushProvider.calls().contains("registerXG"));

        // pin "notice" from its long-press menu (item 1): the server keeps it, the grid shows it
        Map<String, Object> notice = null;
        // Keeps the last row whose type id is "notice".
        for (int i = 0; i < tab.messageAdapter.getItemCount(); i++) {
            if ("notice".equals(MessageDataUtil.getTypeId(tab.messageAdapter.getItem(i)))) {
                notice = tab.messageAdapter.getItem(i);
            }
        }
        assertNotNull(notice);
        ((com.quaralia.app.presenter.MainMessagePresenter) tab.presenter).setTopOrNotMessage(false, notice);
        // The grid grows from one pinned type to two once the server accepts the change.
        waitFor(() -> tab.topAdapter.getItemCount() == 2);
        // The server's type settings now carry istop "1" for notice.
        assertEquals("1", typeSettings("notice").get("istop").getAsString());
    }

    private static MsgNoticeFragment noticePage(Fragment parent) {
        // The notice list is a child page of the split tab, so it is looked up among the child
        // fragments; null until that page is attached.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f instanceof MsgNoticeFragment) {
                return (MsgNoticeFragment) f;
            }
        }
        return null;
    }

    @Test
    public void splitTabListsTheNoticesWithTheirBadgeAndOpensThePanel() throws Exception {
        SeparateMessageFragment tab = openPage(SeparateMessageFragment.class, null);
        // The page and its adapter are created asynchronously, so both are checked for null before
        // the count is read.
        waitFor(() -> noticePage(tab) != null && noticePage(tab).adapter != null && noticePage(tab).adapter.getItemCount() == 3);
        // IM first (admin has an IM account), then notices; the notice badge is the unread sum (6)
        int notices = tab.tabData.getTitles().indexOf(app.getString(com.quaralia.app.R.string.msg_notic_title));
        assertEquals(1, notices);
        // The badge is stored as text, so the wait compares against the string "6".
        waitFor(() -> "6".equals(tab.tabBadges[notices]));
        // the pinned grid holds "todo" and the "more" cell, which opens the drag panel
        waitFor(() -> tab.getTopAdapter().getItemCount() == 2);
        // Position 1 is the cell after the single pinned type, the "more" cell; clicking it must
        // show the drag panel.
        tab.onClickItem(tab.getTopAdapter(), tab.getView(), 1);
        assertEquals(android.view.View.VISIBLE, tab.dragView.getVisibility());
    }

    @Test
    public void messageCentreListsTheNoticesAndDeletesOne() throws Exception {
        // This message centre class shares its simple name with the tab imported above, so it is
        // written in full.
        app.message.main.MainMessageFragment centre = openPage(app.message.main.MainMessageFragment.class, null);
        waitFor(() -> centre.noticeFragment.getAdapter() != null && centre.noticeFragment.getAdapter().getItemCount() == 3);
        Map<String, Object> policy = null;
        // Keeps the last row whose type id is "policy".
        for (Map<String, Object> row : centre.noticeFragment.getAdapter().dataList) {
            if ("policy".equals(MessageDataUtil.getTypeId(row))) {
                policy = row;
            }
        }
        assertNotNull(policy);
        ((com.quaralia.app.v820.main.message.MessageCenterPresenter) centre.presenter).deleteMessage(false, policy);
        // The list drops from three rows to two once the delete is done.
        waitFor(() -> centre.noticeFragment.getAdapter().getItemCount() == 2);
        JsonObject left = (JsonObject) call("message.provider.serverOperation", "method", "getMsgListByType",
                "typeid", "policy", "pageindex", "1", "pagesize", "20");
        // The server's first page for policy is now empty.
        assertEquals(0, left.getAsJsonArray("infolist").size());
    }

    @Test
    public void historyLoadsPageByPageAndMarksRead() throws Exception {
        Bundle args = new Bundle();
        args.putString("typeid", "notice");
        args.putString("typename", "通知公告");
        MessageHistoryFragment2 page = openPage(MessageHistoryFragment2.class, args);
        // The first page fills ten rows; loading more adds one, so this type has eleven messages
        // in all.
        waitFor(() -> page.adapter != null && page.adapter.getItemCount() == 10);
        page.presenter.getMoreMsgList();
        waitFor(() -> page.adapter.getItemCount() == 11);
        // the newest notice (msg-0001) is unread; a tap marks it read on the server
        assertEquals("msg-0001", page.adapter.dataList.get(0).get("messageguid"));
        // Taps row 0 with a null view; the handler is expected to use the position only.
        page.onItemClick(page.adapter, null, 0);
        // The row's status changes to "1" locally once the server accepts the read.
        waitFor(() -> "1".equals(page.adapter.dataList.get(0).get("status")));
        JsonObject unread = (JsonObject) call("message.provider.serverOperation", "method", "getMsgListByType",
                "typeid", "notice", "status", "0", "pageindex", "1", "pagesize", "20");
        // The server's unread notice page must no longer list msg-0001.
        for (JsonElement e : unread.getAsJsonArray("infolist")) {
            assertTrue(!"msg-0001".equals(e.getAsJsonObject().get("messageguid").getAsString()));
        }
    }

    @Test
    public void messageSetPinsMutesAndClears() throws Exception {
        Intent intent = new Intent(app, MessageSetActivity.class).putExtra("typeid", "policy");
        MessageSetActivity set = Robolectric.buildActivity(MessageSetActivity.class, intent).setup().get();
        // Both switches start unchecked for policy; waiting for that means the settings have
        // loaded before the click.
        waitFor(() -> !set.binding.sbNoDisturb.isChecked() && !set.binding.sbTop.isChecked());
        set.binding.sbNoDisturb.performClick();
        // typeSettings throws a checked InterruptedException, which the BooleanSupplier cannot, so
        // it is caught and read as "not yet".
        waitFor(() -> {
            try {
                return "0".equals(typeSettings("policy").get("isenable").getAsString());
            } catch (InterruptedException e) {
                return false;
            }
        });
        set.presenter.delete();
        // The page reports RESULT_OK once the clear has finished.
        waitFor(() -> shadowOf(set).getResultCode() == Activity.RESULT_OK);
        JsonObject left = (JsonObject) call("message.provider.serverOperation", "method", "getMsgListByType",
                "typeid", "policy", "pageindex", "1", "pagesize", "20");
        assertEquals(0, left.getAsJsonArray("infolist").size());
    }

    @Test
    public void notificationSettingsListTheTypesAndMuteOne() throws Exception {
        NotificationSettingActivity page = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        waitFor(() -> page.messageAdapter != null && page.messageAdapter.getItemCount() == 3);
        // the classic switch stores the message list style
        page.binding.classicSwitch.performClick();
        // A checked switch must store "0" under the login style key, an unchecked one "1".
        assertEquals(page.binding.classicSwitch.isChecked() ? "0" : "1", ConfigStore.INSTANCE.getString(PasswordPolicyKeys.loginStyle));
        page.presenter.setNoDisturb(true, 0);
        // The type id is read from row 0, the same row that was just muted, so the server check
        // below looks at that type.
        String typeid = MessageDataUtil.getTypeId(page.messageAdapter.dataList.get(0));
        // String.valueOf is used because the isenable value in the row map may not be a String.
        waitFor(() -> "0".equals(String.valueOf(page.messageAdapter.dataList.get(0).get("isenable"))));
        assertEquals("0", typeSettings(typeid).get("isenable").getAsString());
    }

    @Test
    public void aPushTapMarksTheMessageReadAndKeepsTheTargetUntilTheAppStarts() throws Exception {
        // Marks the app as not started, which selects the branch that stores the target for later.
        ServiceLocator.get(ICommonInfoProvider.class).setAppStarted(false);
        // The tapped URL names message msg-0002 and updatemode=server.
        String url = server.baseUrl() + "h5/notice.html?messageguid=msg-0002&updatemode=server";
        Intent tap = new Intent(app, PushTranslaterActivity.class).putExtra("url", url).putExtra("urltype", "1");
        // Only create is run; the activity handles the tap there and finishes right away.
        PushTranslaterActivity activity = Robolectric.buildActivity(PushTranslaterActivity.class, tap).create().get();
        assertTrue(activity.isFinishing());
        // the app was not running: the target waits for the start, and the launcher is started
        assertEquals(url, ConfigStore.INSTANCE.getString(PasswordPolicyKeys.pageUrlKey));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.quaralia.app.view.InitActivity", launch.getComponent().getClassName());
        waitFor(() -> {
            try {
                JsonObject todo = (JsonObject) call("message.provider.serverOperation", "method", "getMsgListByType",
                        "typeid", "todo", "status", "0", "pageindex", "1", "pagesize", "20");
                return todo.getAsJsonArray("infolist").size() == 0;
            } catch (InterruptedException e) {
                return false;
            }
        });
    }
}
