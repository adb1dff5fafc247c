/*
 * Exposes three JavaScript actions: getToken returns the token built by
 * TokenUtil.createDefaultToken, and startMqttService and stopMqttService control
 * BindingMqttService. A start needs biaodiguid, uri, username and pwd, all non-empty, and fails
 * with an error message otherwise. A stop takes no arguments and reports success after calling
 * BindingMqttService.stop.
 */
package com.quaralia.app.project.plugin;

import android.text.TextUtils;
import android.webkit.WebView;

import com.quaralia.app.project.binding.service.BindingMqttService;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.mshield.jiangxi.R;

import app.token.TokenUtil;
import app.ejs.page.BridgeContext;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JJEJSApi implements IBridgeImpl {
    /**
     * jsbridge 注册的名字
     */
    public static String RegisterName = "jjEjsApi";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methodNames = new ArrayList<String>();
        methodNames.add("getToken");
        methodNames.add("startMqttService");
        methodNames.add("stopMqttService");
        return methodNames;
    }

    @Override
    public void callMethod(String method, BridgeContext bridgeContext, EJSWebView ejsWebView, JSONObject jsonObject, Callback callback) {
        // Names outside these three branches reach no handler.
        if (TextUtils.equals("getToken", method)) {
            getToken(bridgeContext, ejsWebView, jsonObject, callback);
        } else if (TextUtils.equals("startMqttService", method)) {
            startMqttService(bridgeContext, ejsWebView, jsonObject, callback);
        } else if (TextUtils.equals("stopMqttService", method)) {
            stopMqttService(bridgeContext, ejsWebView, jsonObject, callback);
        }
    }


    public static void getToken(BridgeContext bridgeContext, EJSWebView ejsWebView, JSONObject jsonObject, Callback callback) {
        // Built with org.json, unlike the Gson objects returned by the other handlers in this
        // package.
        JSONObject callbackData = new JSONObject();
        try {
            callbackData.put("token", TokenUtil.createDefaultToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.applySuccess(callbackData);
    }

    /**
     * 启动MQTT服务
     */
    public static void startMqttService(BridgeContext bridgeContext, WebView x5WebView, JSONObject jsonObject, Callback callback) {
        String biaodiguid = jsonObject.optString("biaodiguid");
        String ip = jsonObject.optString("uri");
        String mqUserName = jsonObject.optString("username");
        String mqPassWord = jsonObject.optString("pwd");

        // All four values must be non-empty; for example, a call without pwd fails and no service
        // is started.
        if (!TextUtils.isEmpty(biaodiguid) && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mqUserName) && !TextUtils.isEmpty(mqPassWord)) {

            // The parameter is typed as Android's WebView; callMethod passes its EJSWebView here,
            // and only its context is used.
            BindingMqttService.start2(x5WebView.getContext(), biaodiguid, ip, mqUserName, mqPassWord);
            callback.applySuccess();
        } else {
            callback.applyFail(x5WebView.getContext().getResources().getString(R.string.bjm_value_error));
        }
    }


    /**
     * 停止MQTT服务
     */
    public static void stopMqttService(BridgeContext bridgeContext, EJSWebView x5WebView, JSONObject jsonObject, Callback callback) {
        // No guid is passed, so this stop is not tied to the biaodiguid given at start.
        BindingMqttService.stop(x5WebView.getContext());
        callback.applySuccess();
    }

}
