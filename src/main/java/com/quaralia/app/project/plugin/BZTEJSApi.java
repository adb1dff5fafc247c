/*
 * Bridges three action names to JavaScript, and only getDeviceInfo produces a result: it parses
 * the device information string into JSON and returns it under deviceInfo. openBYTRegion and
 * closeBYTRegion have empty bodies. requestAppConfig fetches app start parameters through
 * SystemApiCall and stores their params object in ConfigStore under bztParams. No name in
 * callMethod leads to requestAppConfig, so native code has to call it directly.
 */
package com.quaralia.app.project.plugin;

import android.text.TextUtils;

import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.ejs.page.BridgeContext;
import app.net.core.handler.RequestTransformer;
import app.network.observer.ResponseMapper;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.quaralia.core.rxjava.bean.BaseData;

import java.util.ArrayList;

import org.json.JSONObject;

public class BZTEJSApi implements IBridgeImpl {

    /**
     * jsbridge 注册的名字
     */
    public static String RegisterName = "BZTEJSApi";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methodNames = new ArrayList<String>();
        methodNames.add("openBYTRegion");
        methodNames.add("getDeviceInfo");
        methodNames.add("closeBYTRegion");
        return methodNames;
    }

    @Override
    public void callMethod(String method, BridgeContext bridgeContext, EJSWebView ejsWebView, JSONObject jsonObject, Callback callback) {
        // A name other than the three listed falls through with no handler run.
        if (TextUtils.equals("openBYTRegion", method)) {
            openBYTRegion(bridgeContext, ejsWebView, jsonObject, callback);
        } else if (TextUtils.equals("getDeviceInfo", method)) {
            getDeviceInfo(bridgeContext, ejsWebView, jsonObject, callback);
        } else if (TextUtils.equals("closeBYTRegion", method)) {
            closeBYTRegion(bridgeContext, ejsWebView, jsonObject, callback);
        }
    }

    /**
     * 空实现
     */
    public static void openBYTRegion(BridgeContext bridgeContext, EJSWebView ejsWebView, JSONObject jsonObject, Callback callback) {

    }

    /**
     * 空实现
     */
    public static void closeBYTRegion(BridgeContext bridgeContext, EJSWebView ejsWebView, JSONObject jsonObject, Callback callback) {

    }




    // 获取app启动参数并保存
    public static void requestAppConfig() {
        Observable<BaseData<JsonObject>> callObservable = SystemApiCall.getAppStartParams();
        // When SystemApiCall returns null, nothing is requested and any stored bztParams is left
        // as it was.
        if (callObservable == null) {
            return;
        }
        // The default request transformer is applied first; the mapping then runs on an io thread,
        // so the ConfigStore write happens off the main thread.
        callObservable
                .compose(RequestTransformer.defaultTransformer())
                .observeOn(Schedulers.io())
                .compose(new ResponseMapper<JsonObject, Boolean>() {
                    @Override
                    public Boolean handleCustomData(JsonObject data) throws Exception {
                        // Without a params key, the stored bztParams keeps its earlier value. With
                        // one, the object is saved as its JSON text, so {"a":1} is stored as the
                        // string {"a":1}. If params is not an object, Gson's getAsJsonObject
                        // throws and the stream ends in the error handler.
                        if (data.has("params")) {
                            JsonObject paramsJo = data.get("params").getAsJsonObject();
                            ConfigStore.INSTANCE.putString("bztParams", paramsJo.toString());
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 获取设备信息
     */
    public static void getDeviceInfo(BridgeContext bridgeContext, EJSWebView ejsWebView, JSONObject jsonObject, Callback callback) {
        JsonObject callbackData = new JsonObject();
        // The device string must parse as a JSON object. Malformed text makes the parser throw,
        // and a non-object value makes getAsJsonObject throw, both before the callback runs.
        callbackData.add("deviceInfo",new JsonParser().parse(DeviceIdentity.getDeviceInfo()).getAsJsonObject());
        callback.applySuccess(callbackData);
    }

}
