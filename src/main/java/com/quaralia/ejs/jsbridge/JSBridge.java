/*
 * Connects page JavaScript to the native modules. The constructor injects this object into the
 * WebView as ejsNative. The page calls call(module, method, port, params), which parses params and
 * moves to the main thread. callJava then finds the registered class, applies the applet, card and
 * authorization tables, creates a fresh module instance, checks its method list and runs the
 * method. Registrations live in a static map shared by every bridge, so a module must be
 * registered before pages call it. Each rejection is reported through the Callback for the
 * caller's port.
 */
package com.quaralia.ejs.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.BridgeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS与原生的桥：按模块名登记接口类，页面通过注入的对象调用，结果经Callback按port返回
 */
public class JSBridge {
    /**
     * 注入页面的对象名
     */
    public static final String INTERFACE_NAME = "ejsNative";
    /**
     * 应用扩展的接口，由EjsPageController.registerExtraApis登记
     */
    public static final Map<String, Class<? extends IBridgeImpl>> extraApiClazzMap = new HashMap<>();
    /**
     * Maps module name to class. Registering the same name again replaces the earlier class.
     */
    public static final Map<String, Class<? extends IBridgeImpl>> exposedApis = new HashMap<>();

    public final BridgeContext bridgeContext;
    public final EJSWebView webView;

    public JSBridge(BridgeContext bridgeContext, EJSWebView webView) {
        this.bridgeContext = bridgeContext;
        this.webView = webView;
        if (webView != null) {
            // Only methods annotated with @JavascriptInterface are reachable from the page, and in
            // this class that is call alone.
            webView.addJavascriptInterface(this, INTERFACE_NAME);
        }
    }

    public EJSWebView getWebView() {
        return webView;
    }

    public static void register(String name, Class<? extends IBridgeImpl> clazz) {
        exposedApis.put(name, clazz);
    }

    /**
     * 页面调用入口（WebView的桥线程）：params为JSON文本，接口在主线程调用
     */
    @JavascriptInterface
    public void call(String module, String method, String port, String params) {
        JSONObject options;
        try {
            // Empty or malformed params become an empty object instead of failing the call.
            options = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            options = new JSONObject();
        }
        final JSONObject args = options;
        // JavascriptInterface methods run on a WebView background thread. This post makes modules
        // always run on the main thread, where they touch views.
        new Handler(Looper.getMainLooper()).post(() -> callJava(bridgeContext, webView, module, method, args, new Callback(webView, port)));
    }

    /**
     * 按模块名找到接口类并调用其方法，找不到或不允许时回调失败
     */
    public static void callJava(BridgeContext context, EJSWebView webView, String module, String method,
                                JSONObject options, Callback callback) {
        // An unregistered module fails before any table is checked.
        Class<? extends IBridgeImpl> clazz = exposedApis.get(module);
        if (clazz == null) {
            callback.applyFail("API not registered: " + module);
            return;
        }
        // A WebView with a non-empty appId counts as an applet page.
        boolean applet = webView != null && !TextUtils.isEmpty(webView.appId);
        if (applet && JSApiEnable.contains(JSApiEnable.MIDEVIK_UNABLE_LIST, module, method)) {
            callback.applyFail("API not available in applets: " + module + "." + method);
            return;
        }
        // A context holding an embedded page counts as a card.
        if (context != null && context.getEmbeddedPage() != null
                && JSApiEnable.contains(JSApiEnable.CARD_UNABLE_LIST, module, method)) {
            callback.applyFail("API not available in cards: " + module + "." + method);
            return;
        }
        // Listed calls need a grant on the page's JSBridgeAuth. With no context, controller or
        // auth, the call is refused.
        if (JSApiEnable.contains(JSApiEnable.PUBLIC_EXPOSED_API, module, method)) {
            JSBridgeAuth auth = context != null && context.getWebHelper() != null
                    ? context.getWebHelper().getBridgeAuth() : null;
            if (auth == null || !auth.isGranted(module, method)) {
                callback.applyFail("API not authorized: " + module + "." + method);
                return;
            }
        }
        IBridgeImpl api;
        try {
            // Each call gets a new instance, so module fields do not keep state between calls. The
            // class needs an accessible no-argument constructor.
            api = clazz.newInstance();
        } catch (Exception e) {
            callback.applyFail(e.getMessage());
            return;
        }
        ArrayList<String> names = api.provideMethodNames();
        // A null list skips this check and lets any method through. An empty list rejects every
        // method.
        if (names != null && !names.contains(method)) {
            callback.applyFail("API method not found: " + module + "." + method);
            return;
        }
        api.callMethod(method, context, webView, options, callback);
    }
}
