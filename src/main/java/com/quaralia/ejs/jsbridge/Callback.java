/*
 * Sends the result of a native call back to the page that made it. Each instance is tied to one
 * WebView and to the port the page supplied. apply builds a {code, msg, result} object and
 * converts result with toJson. It then posts a javascript: URL calling EJSBridge.onCallback(port,
 * message) to the main thread. Every apply sends a new message, so answering twice delivers twice.
 * With no WebView, the message is built and then dropped.
 */
package com.quaralia.ejs.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JS调用原生接口后的回调，按port把结果送回页面
 * 结果格式：{"code":1成功/0失败, "msg":"", "result":{}}
 */
public class Callback {
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    public final EJSWebView webView;
    public final String port;

    public Callback(EJSWebView webView, String port) {
        this.webView = webView;
        this.port = port;
    }

    public String getPort() {
        return port;
    }

    public void applySuccess() {
        apply(SUCCESS, "", null);
    }

    public void applySuccess(Object result) {
        apply(SUCCESS, "", result);
    }

    public void applyFail(String msg) {
        apply(FAIL, msg, null);
    }

    /**
     * 把结果包装后送回页面
     */
    public void apply(int code, String msg, Object result) {
        final String message = buildMessage(code, msg, result).toString();
        if (webView == null) {
            return;
        }
        // quote escapes the port and wraps it in double quotes, making it a JS string literal. The
        // message goes in as a raw JSON object literal, e.g.
        // EJSBridge.onCallback("p1",{"code":1,"msg":"","result":{}}).
        final String script = "javascript:EJSBridge.onCallback(" + JSONObject.quote(port) + "," + message + ")";
        // WebView.loadUrl must run on the main thread, while apply can be called from any thread,
        // so the script is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    public static JSONObject buildMessage(int code, String msg, Object result) {
        JSONObject message = new JSONObject();
        try {
            message.put("code", code);
            // A null msg becomes "", so the page always gets a string.
            message.put("msg", msg == null ? "" : msg);
            message.put("result", toJson(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Map、集合、gson对象转为org.json对象；字符串若为JSON文本则按JSON解析
     */
    public static Object toJson(Object result) {
        // A null result is sent as an empty object, so "result" is an object on the page rather
        // than missing.
        if (result == null) {
            return new JSONObject();
        }
        if (result instanceof JSONObject || result instanceof JSONArray) {
            return result;
        }
        if (result instanceof Map) {
            // org.json converts Maps and Collections itself, wrapping their nested values the same
            // way.
            return new JSONObject((Map<?, ?>) result);
        }
        if (result instanceof Collection) {
            return new JSONArray((Collection<?>) result);
        }
        try {
            if (result instanceof JsonElement) {
                // A gson element is written out as JSON text and parsed again. For example, a
                // JsonPrimitive 5 becomes the number 5, and a gson object becomes a JSONObject.
                return new JSONTokener(result.toString()).nextValue();
            }
            if (result instanceof String) {
                String text = ((String) result).trim();
                // Only text starting with { or [ is parsed. "abc" or "42" stays a plain string.
                // Text like "{bad" throws, is caught, and falls through to wrap as a string.
                if (text.startsWith("{") || text.startsWith("[")) {
                    return new JSONTokener(text).nextValue();
                }
            }
        } catch (JSONException ignored) {
        }
        return JSONObject.wrap(result);
    }
}
