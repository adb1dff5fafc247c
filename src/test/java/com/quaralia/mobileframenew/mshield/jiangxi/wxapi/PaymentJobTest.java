/*
 * Checks the payment and WeChat entry points without a real page. A Callback subclass records the
 * code, message and result of each apply call in answers, and the test subscribes itself to
 * EventBus to collect ResultEvents in events. Each test builds the activity or web view it needs
 * with Robolectric and calls the response method directly. It then checks what was recorded and
 * whether the entry activity finished.
 */
package com.quaralia.mobileframenew.mshield.jiangxi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.quaralia.app.plugin.MobileshieldNewApi;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.net.model.ResultEvent;

/**
 * Payments and the WeChat callbacks: a page's CNPay with Alipay gets the stand-in's unpaid answer,
 * WeChat Pay's result comes back to the page through WXPayEntryActivity, and a WeChat sign-in
 * response is posted as the wxcode event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentJobTest {
    /**
     * Each entry is code, message and result in that order, as passed to apply.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final List<ResultEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
    }

    /**
     * The override keeps answers in the list instead of sending them to the web view under port
     * p1.
     */
    private Callback callback(EJSWebView view) {
        return new Callback(view, "p1") {
            @Override
            public void apply(int code, String msg, Object result) {
                answers.add(new Object[]{code, msg, result});
            }
        };
    }

    @Subscribe
    public void onEvent(ResultEvent event) {
        events.add(event);
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EJSWebView view = new EJSWebView(page);
        // The options hold the order text in authCode and the pay type; idling the main looper
        // afterwards runs any work CNPay queued before the answers are read.
        MobileshieldNewApi.CNPay(null, view, new JSONObject().put("authCode", "app_id=1&biz_content=order-7").put("payType", "ALIPAY"), callback(view));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        // Code 0 is a failure answer; the message carries the result text, which starts with
        // resultStatus=4000 here.
        assertEquals(0, answers.get(0)[0]);
        assertTrue(String.valueOf(answers.get(0)[1]), String.valueOf(answers.get(0)[1]).startsWith("resultStatus=4000"));
    }

    @Test
    public void weChatResponsesReachThePageAndTheLogin() throws Exception {
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // callback is a static field the page sets before paying, and onResp reports to it.
        WXPayEntryActivity.callback = callback(new EJSWebView(pay));
        PayResp resp = new PayResp();
        resp.errCode = -2;
        pay.onResp(resp);
        // A payment response with errCode -2 still answers with code 1; the error code travels
        // inside the result as the string "-2".
        assertEquals(1, answers.get(0)[0]);
        assertEquals("-2", ((JSONObject) answers.get(0)[2]).getString("errCode"));
        assertTrue(pay.isFinishing());

        // Unregistering in finally keeps a failed assertion from leaving this test instance
        // subscribed to the default bus.
        EventBus.getDefault().register(this);
        try {
            WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = 0;
            auth.code = "wx-code-42";
            login.onResp(auth);
            // The sign-in code arrives as a ResultEvent with code 1114113, carrying the code under
            // wxcode.
            assertEquals(1114113, events.get(0).code);
            assertEquals("wx-code-42", events.get(0).data.get("wxcode"));
            assertTrue(login.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aMiniProgramAnswerWithNoPageWaitingClosesTheEntry() {
        YYZZEntryActivity.callback = null; // the process was started again since the page asked
        YYZZEntryActivity entry = Robolectric.buildActivity(YYZZEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"result\":\"ok\"}";
        // With no page waiting, onResp has nothing to answer but still finishes the entry.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }
}
