package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.BridgeContext;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用于构建一个可复用 JavaScript JSBridge 调用方法
 */
public interface IBridgeImpl {
    /**
     * 执行 callMethod(String action, BridgeContext context, EJSWebView webView, JSONObject
     * data, Callback callback)
     */
    void callMethod(String action, BridgeContext bc, EJSWebView view, JSONObject argument,
                    Callback callback);

    /**
     * @return 获取该对象提供的所有JS接口名称
     */
    ArrayList<String> provideMethodNames();
}
