/*
 * Shows short toasts and a loading indicator for pages, under the "ui" module. Unlike navigator
 * and page, a missing page host does not fail the call here. The waiting methods then do nothing
 * yet still report success, and toast needs only the WebView's context.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;
import android.widget.Toast;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.BridgeContext;
import app.search.ui.SearchHost;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提示与等待框
 */
public class UIApi implements IBridgeImpl {
    public static String RegisterName = "ui";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("toast");
        names.add("showWaiting");
        names.add("closeWaiting");
        return names;
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv, JSONObject options, Callback callback) {
        SearchHost host = context != null ? context.getPageHost() : null;
        switch (method) {
            case "toast": {
                String message = options.optString("message");
                // An absent or empty message fails the call instead of showing an empty toast.
                if (TextUtils.isEmpty(message)) {
                    callback.applyFail("message不能为空");
                    return;
                }
                // The toast uses the WebView's context, not the page host, so it still shows when
                // the bridge context has no host.
                Toast.makeText(wv.getContext(), message, Toast.LENGTH_SHORT).show();
                callback.applySuccess();
                break;
            }
            case "showWaiting":
                // The host call is skipped when there is no host, but success is still reported,
                // so the page cannot tell whether the indicator appeared.
                if (host != null) {
                    host.showLoading();
                }
                callback.applySuccess();
                break;
            case "closeWaiting":
                if (host != null) {
                    host.hideLoading();
                }
                callback.applySuccess();
                break;
            default:
                break;
        }
    }
}
