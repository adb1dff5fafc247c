/*
 * Handles the "navigator" module for pages. JSBridge.callJava first checks the method against
 * provideMethodNames. callMethod then passes the title, hide or show request to the page host and
 * reports success through the callback.
 */
package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.BridgeContext;
import app.search.ui.SearchHost;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 导航栏：标题、显示与隐藏
 */
public class NavigatorApi implements IBridgeImpl {
    public static String RegisterName = "navigator";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("setTitle");
        names.add("hide");
        names.add("show");
        return names;
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv, JSONObject options, Callback callback) {
        // With no bridge context or no page host, every method fails with "页面未就绪" and nothing else
        // happens.
        SearchHost host = context != null ? context.getPageHost() : null;
        if (host == null) {
            callback.applyFail("页面未就绪");
            return;
        }
        switch (method) {
            case "setTitle":
                // optString returns "" when "title" is missing, so a call without a title passes
                // an empty string to setTitle instead of failing.
                host.setTitle(options.optString("title"));
                callback.applySuccess();
                break;
            case "hide":
                host.hideBar();
                callback.applySuccess();
                break;
            case "show":
                host.showBar();
                callback.applySuccess();
                break;
            // JSBridge.callJava rejects names not in provideMethodNames, so it never reaches here.
            // A direct call with any other name gets no callback at all.
            default:
                break;
        }
    }
}
