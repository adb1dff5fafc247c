/*
 * Tests sending a pending file from the send-to page to a person, a group or the user's own
 * computer. setUp builds a logged-in app against the test server, with the logged-in user's
 * sequence id "s1", the router, the presenter and the IM plugin. open sets the file path and
 * starts a new page. confirmAndGetSent then clicks the latest dialog's positive button and returns
 * the newest call the IM provider recorded. Each send finishes its page, so the test opens a new
 * page before each of the three sends.
 */
package com.quaralia.app.widget.sendto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.ccim.plugin.ImProvider;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.Warehouse;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.business.NetworkServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import app.core.AppContext;
import app.factory.ComponentFactory;
import app.lib.main.widget.share.LoginConfigManager;
import app.route.registry.RouteRootRegistry;
import app.service.ServiceLocator;
import app.util.UserSession;
import frame.ext.plugin.base.Plugin;
import stubserver.StubServer;
import work.platform.app.widget.sendto.SendToMainFragment;

/**
 * Sending a file to a chat: the send-to page opens for the pending file, a chosen person, group or
 * "my computer" is confirmed, and the IM stand-in receives goChattingSendFile with the file and the
 * receiver type; the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendToJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV is initialized before AppContext and the providers, so storage is ready before
        // anything writes to it.
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        server = StubServer.start();
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        ServiceLocator.register(INetworkProvider.class, new NetworkServiceImpl());
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        info.setPlatformUrl(server.platformUrl());
        // "s1" is the logged-in user's sequence id, which a send to "my computer" must use as the
        // receiver.
        info.setUserInfo(new JSONObject().put("displayname", "张三").put("userguid", "u1").put("sequenceid", "s1").toString());
        info.setLogin(true);
        // The static session is cleared so that no session left from an earlier test is reused.
        UserSession.instance = null;
        PageRouter.init(app, new IRouteRoot[]{new RouteRootRegistry()}, "workplatform", "ui");
        ComponentFactory.presenterPool.classMap.put("SendToPresenter", SendToPresenter.class);
        // The fragment route is added only if it is missing, so an entry the registry already
        // loaded is not overwritten when setUp runs again.
        if (!Warehouse.ROUTES.containsKey("/fragment/sendtomain")) {
            Warehouse.ROUTES.put("/fragment/sendtomain", RouteMeta.build(RouteType.FRAGMENT, SendToMainFragment.class, "/fragment/sendtomain", "fragment"));
        }
        Plugin im = new com.quaralia.ccim.plugin.ApplicationLogic();
        im.setApplication(app);
        im.onCreate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SendToActivity open(String file) {
        // release comes before the path is set and prepare after it, so each page starts from the
        // file given here and not from a previous send.
        LoginConfigManager.getInstance().release();
        LoginConfigManager.getInstance().filePath = file;
        LoginConfigManager.getInstance().prepare();
        SendToActivity page = Robolectric.buildActivity(SendToActivity.class, new Intent()).setup().get();
        // Running the main looper's pending work lets the page finish its setup before the test
        // calls its presenter.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Counts the IM calls before confirming and requires exactly one more afterwards. For example,
     * with 2 calls before, there must be 3 after, and the method returns calls.get(2). The page
     * must also be finishing once the confirm has run.
     */
    private static String confirmAndGetSent(SendToActivity page) {
        int before = ImProvider.calls().size();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        List<String> calls = ImProvider.calls();
        assertEquals(before + 1, calls.size());
        return calls.get(calls.size() - 1);
    }

    @Test
    public void aFileGoesToAPersonAGroupOrMyComputer() {
        SendToActivity page = open("/sdcard/report.pdf");
        UserBean user = new UserBean();
        user.userguid = "u2";
        user.sequenceid = "s2";
        user.displayname = "李四";
        page.presenter.sendFile(Collections.singleton(user), null);
        String sent = confirmAndGetSent(page);
        // A person is sent by their sequence id with usertype 1, and the file path is passed
        // through unchanged.
        assertTrue(sent, sent.startsWith("goChattingSendFile") && sent.contains("sequenceid=s2") && sent.contains("usertype=1")
                && sent.contains("filepath=/sdcard/report.pdf"));

        page = open("/sdcard/report.pdf");
        ChatGroupBean group = new ChatGroupBean();
        group.groupid = "g1";
        group.groupname = "项目组";
        // A group is sent with its groupid as the sequence id and usertype 2; no persons are
        // passed.
        page.presenter.sendFile(null, Collections.singleton(group));
        sent = confirmAndGetSent(page);
        assertTrue(sent, sent.contains("sequenceid=g1") && sent.contains("usertype=2"));

        page = open("/sdcard/report.pdf");
        page.presenter.sendToMyComputer();
        sent = confirmAndGetSent(page);
        // My computer uses the logged-in user's own sequence id "s1" from setUp, with usertype 7.
        assertTrue(sent, sent.contains("sequenceid=s1") && sent.contains("usertype=7"));
    }
}
