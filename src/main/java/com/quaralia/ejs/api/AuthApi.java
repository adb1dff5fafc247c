/*
 * Bridge module "auth" that offers only getUserAuthCode. callMethod dispatches that one name, and
 * the base getUserAuthCode always reports failure. A subclass overrides it to return a real code.
 */
package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.BridgeContext;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 授权：取用户授权码。应用以子类（WplAuthApi）接入认证服务
 */
public class AuthApi implements IBridgeImpl {
    public static String RegisterName = "auth";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("getUserAuthCode");
        return names;
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv, JSONObject options, Callback callback) {
        // Any other method name is ignored, and its callback gets no answer.
        if ("getUserAuthCode".equals(method)) {
            getUserAuthCode(context, wv, options, callback);
        }
    }

    public void getUserAuthCode(BridgeContext context, EJSWebView view, JSONObject param, Callback callback) {
        callback.applyFail("未接入认证服务");
    }
}
