package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.BridgeContext;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 内置模块 "util"：登记名供页面控制器注册；应用未向本模块提供方法
 */
public class UtilApi implements IBridgeImpl {
    public static String RegisterName = "util";

    @Override
    public ArrayList<String> provideMethodNames() {
        return new ArrayList<>();
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv, JSONObject options, Callback callback) {
    }
}
