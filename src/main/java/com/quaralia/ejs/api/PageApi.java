/*
 * Handles the "page" module, passing each request to the EjsPageController taken from the bridge
 * context. open forwards all call options as a parameter map, close ends the page, and reload
 * loads the page URL again. Each branch answers its own callback. A missing controller fails every
 * method.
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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面：打开新页面、关闭、重新加载
 */
public class PageApi implements IBridgeImpl {
    public static String RegisterName = "page";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("open");
        names.add("close");
        names.add("reload");
        return names;
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv, JSONObject options, Callback callback) {
        EjsPageController helper = context != null ? context.getWebHelper() : null;
        if (helper == null) {
            callback.applyFail("页面未就绪");
            return;
        }
        switch (method) {
            case "open": {
                // Only an absent or empty pageUrl is rejected here. Its content is not checked.
                if (TextUtils.isEmpty(options.optString("pageUrl"))) {
                    callback.applyFail("pageUrl不能为空");
                    return;
                }
                // 参数原样交给 ejs.provider.openNewPage，键转为小写
                Map<String, String> params = new HashMap<>();
                Iterator<String> keys = options.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Lowercasing turns "pageUrl" into the "pageurl" key that EjsProvider reads.
                    // If two keys differ only in case, the one iterated later wins. optString
                    // turns non-string values into their text form.
                    params.put(key.toLowerCase(), options.optString(key));
                }
                helper.openNewPage(params);
                callback.applySuccess();
                break;
            }
            case "close":
                // Unlike the other branches, this one replies before acting, so the reply is
                // posted before closePage runs.
                callback.applySuccess();
                helper.closePage();
                break;
            case "reload":
                helper.loadPageUrl();
                callback.applySuccess();
                break;
            default:
                break;
        }
    }
}
