/*
 * Bridge module "event" that lets a page register, unregister and query named events on its page
 * controller. Each event key is stored with the callback port as a page parameter. callMethod
 * first requires a controller and a non-empty key, then dispatches by method name.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.bradetec.EjsPageController;
import app.ejs.page.BridgeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面事件登记：页面把事件名与回调port登记到页面控制器，事件发生时按port回调
 */
public class EventApi implements IBridgeImpl {
    public static String RegisterName = "event";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("registerEvent");
        names.add("unRegisterEvent");
        names.add("isRegisterEvent");
        return names;
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv, JSONObject options, Callback callback) {
        EjsPageController helper = context != null ? context.getWebHelper() : null;
        String key = options.optString("key");
        // A missing controller also gets the empty-key failure message.
        if (helper == null || TextUtils.isEmpty(key)) {
            callback.applyFail("key不能为空");
            return;
        }
        switch (method) {
            case "registerEvent":
                // registerEvent sends no immediate answer; the stored port is kept so the event
                // can be delivered later.
                helper.putPageParam(key, callback.getPort());
                // 页面登记前已发生的事件，登记后补发
                if (helper.pendingEvents.remove(key)) {
                    helper.eventDispatcher.fire(key, null);
                }
                break;
            case "unRegisterEvent":
                helper.removeParam(key);
                callback.applySuccess();
                break;
            case "isRegisterEvent":
                Map<String, Object> map = new HashMap<>();
                // Reported as 1 or 0 rather than a boolean.
                map.put("isRegister", helper.hasPageParam(key) ? 1 : 0);
                callback.applySuccess(map);
                break;
            default:
                break;
        }
    }
}
