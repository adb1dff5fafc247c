/*
 * Exposes key/value storage to web pages through the bridge: provideMethodNames lists twelve names
 * and callMethod sends each name to the method of the same name. Most methods do their store work
 * in an AsyncTask and answer through callback.applySuccess, or through applyFail with the thrown
 * exception's message; getBusinessRestUrl and setLongCache answer on the calling thread. Whether a
 * call runs inside an applet is decided per call by
 * AppletTaskManager.getEnvBeanFromFragment(context). A non-null bean selects AppletStorage scoped
 * by its appid and debug flag; otherwise ConfigStore with an "ejs_" key prefix is used, or the
 * call fails for applet-only methods. The static FUNS_MAP and longCacheMap are shared by every
 * instance.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import applet.stack.AppletTaskManager;
import app.ejs.page.BridgeContext;
import lib.common.bridge.storage.cache.AppletStorage;
import lib.common.bridge.storage.cache.ShareStorage;
import app.core.ConfigStore;
import app.core.executor.TaskCallback;
import app.task.AsyncTask;
import app.common.util.JsonArrays;
import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 在小程序环境中，按当前小程序的appid存取数据
 * 在非小程序环境中，使用本地配置存储，key会加上"ejs_"前缀
 */
public class StorageApi implements IBridgeImpl {

    public static String RegisterName = "storage";

    /**
     * 给小程序注册一个私有参数的处理函数
     *
     * @param key  小程序的appid
     * @param type 获取到私有参数后对其进行预处理
     */
    public static void registerEpth5PlatformParamTemplateFun(String key, Epth5PlatformParamTemplateFun type) {
        // HashMap.put replaces any processor already registered for the same appid, so the latest
        // registration wins. Processors are applied only in getPlatformPrivateParam and
        // getPlatformParam.
        FUNS_MAP.put(key, type);
    }

    /**
     * 清空所有已注册的处理函数
     */
    public static void releaseEpth5PlatformParamTemplateFun() {
        // Removes the processors for every appid at once; after this, private params reach the
        // page exactly as stored.
        FUNS_MAP.clear();
    }

    /**
     * Maps an appid to the processor applied to that applet's private params; being static,
     * registrations outlive any single StorageApi instance.
     */
    public static final Map<String, Epth5PlatformParamTemplateFun> FUNS_MAP = new HashMap<>();

    @Override
    public ArrayList<String> provideMethodNames() {
        // Each name listed here needs a matching case in callMethod; a listed name without one
        // falls to the default branch and its callback is never invoked.
        ArrayList<String> names = new ArrayList<>();
        names.add("getBusinessRestUrl");
        names.add("getItem");
        names.add("setItem");
        names.add("removeItem");
        names.add("clear");
        names.add("setShareItem");
        names.add("getShareItem");
        names.add("removeShareItem");
        names.add("getPlatformShareParam");
        names.add("getPlatformPrivateParam");
        names.add("getPlatformParam");
        names.add("setLongCache");
        return names;
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv,
                           JSONObject options, Callback callback) {
        // An unknown method name does nothing and never calls the callback, so the page gets no
        // answer at all.
        switch (method) {
            case "getItem":
                getItem(context, wv, options, callback);
                break;
            case "setItem":
                setItem(context, wv, options, callback);
                break;
            case "removeItem":
                removeItem(context, wv, options, callback);
                break;
            case "clear":
                clear(context, wv, options, callback);
                break;
            case "getBusinessRestUrl":
                getBusinessRestUrl(context, wv, options, callback);
                break;
            case "setShareItem":
                setShareItem(context, wv, options, callback);
                break;
            case "getShareItem":
                getShareItem(context, wv, options, callback);
                break;
            case "removeShareItem":
                removeShareItem(context, wv, options, callback);
                break;
            case "getPlatformShareParam":
                getPlatformShareParam(context, wv, options, callback);
                break;
            case "getPlatformPrivateParam":
                getPlatformPrivateParam(context, wv, options, callback);
                break;
            case "getPlatformParam":
                getPlatformParam(context, wv, options, callback);
                break;
            case "setLongCache":
                setLongCache(context, wv, options, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Filled only by setLongCache in this class; it is static and not scoped by appid, and nothing
     * here removes entries.
     */
    public static final Map<String, String> longCacheMap = new HashMap<>();

    public void setLongCache(BridgeContext context, EJSWebView wv,
                             JSONObject options, Callback callback){
        // Every top-level field of options is copied as a string via optString, overwriting
        // earlier values; for example {"a":1,"b":"x"} stores a→"1" and b→"x".
        Iterator<String> keyIt = options.keys();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            String value = options.optString(key);
            longCacheMap.put(key, value);
        }
        callback.applySuccess();
    }

    public void getPlatformPrivateParam(final BridgeContext context, EJSWebView wv,
                                        final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                // Keys come from the "key" JSON array; optJSONArray yields null when that field is
                // missing or is not an array.
                String[] keys = JsonArrays.toStringArray(options.optJSONArray("key"), new String[0]);
                Map<String, Object> maps = new HashMap<>();
                String value;
                // Without an applet bean the exception below reaches onFailed, so the page
                // receives "仅小程序可用" through applyFail.
                Epth5Bean bean = AppletTaskManager.getEnvBeanFromFragment(context);
                if (bean != null) {
                    String appid = bean.getAppid();
                    boolean isDebug = bean.isDebug();
                    for (String key : keys) {
                        value = AppletStorage.getInstance(appid, isDebug).getPrivateParam(key);
                        // The processor sees the raw stored value and its return value replaces
                        // it; appids without a registration get the raw value.
                        if (FUNS_MAP.containsKey(appid)) {
                            value = FUNS_MAP.get(appid).onGetEpth5PriParam(value);
                        }
                        maps.put(key, value);
                    }
                } else {
                    throw new Exception("仅小程序可用");
                }
                return maps;
            }
        }, new TaskCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> results) {
                callback.applySuccess(results);
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });
    }

    /**
     * One-method hook that turns a stored private param into the value handed to the page;
     * instances are registered per appid in FUNS_MAP.
     */
    public interface Epth5PlatformParamTemplateFun {
        String onGetEpth5PriParam(String value);
    }

    /**
     * Resolves each key by falling through three sources and returns a key→value map; it is
     * applet-only even though its last source is ConfigStore.
     */
    public void getPlatformParam(final BridgeContext context, EJSWebView wv,
                                 final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonArrays.toStringArray(options.optJSONArray("key"), new String[0]);
                Map<String, Object> maps = new HashMap<>();
                String value = "";
                Epth5Bean bean = AppletTaskManager.getEnvBeanFromFragment(context);
                if (bean != null) {
                    // 优先级 私有参数/共享参数/配置存储
                    String appid = bean.getAppid();
                    boolean isDebug = bean.isDebug();
                    for (String key : keys) {
                        // Reset for every key so a value found for the previous key cannot satisfy
                        // the emptiness checks for this one.
                        value = "";
                        // 私有参数
                        try {
                            value = AppletStorage.getInstance(appid, isDebug).getPrivateParam(key);
                            if (FUNS_MAP.containsKey(appid)) {
                                value = FUNS_MAP.get(appid).onGetEpth5PriParam(value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 共享参数
                        if (TextUtils.isEmpty(value)) {
                            value = ShareStorage.getPlatformParam(key);
                        }
                        // 配置存储
                        if (TextUtils.isEmpty(value)) {
                            // Uses the same "ejs_" prefix that setItem writes outside an applet.
                            value = ConfigStore.INSTANCE.getString("ejs_" + key);
                        }
                        maps.put(key, value);
                    }
                } else {
                    // Outside an applet this fails before any source is read, including the
                    // ConfigStore fallback.
                    throw new Exception("仅小程序可用");
                }
                return maps;
            }
        }, new TaskCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> results) {
                callback.applySuccess(results);
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });
    }

    /**
     * No applet check: this works in any context and reads only ShareStorage's platform params,
     * one lookup per requested key.
     */
    public void getPlatformShareParam(final BridgeContext context, EJSWebView wv,
                                      final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonArrays.toStringArray(options.optJSONArray("key"), new String[0]);
                Map<String, Object> maps = new HashMap<>();
                for (String key : keys) {
                    maps.put(key, ShareStorage.getPlatformParam(key));
                }
                return maps;
            }
        }, new TaskCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> results) {
                callback.applySuccess(results);
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });
    }

    /**
     * Like getPlatformShareParam, this is not scoped by appid. Each key maps to
     * ShareStorage.getItem.
     */
    public void getShareItem(final BridgeContext context, EJSWebView wv,
                             final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonArrays.toStringArray(options.optJSONArray("key"), new String[0]);
                Map<String, Object> maps = new HashMap<>();
                for (String key : keys) {
                    maps.put(key, ShareStorage.getItem(key));
                }
                return maps;
            }
        }, new TaskCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> results) {
                callback.applySuccess(results);
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });
    }

    /**
     * The returned "" is only a placeholder for the Callable; success is reported without data
     * once every key has been removed.
     */
    public void removeShareItem(final BridgeContext context, EJSWebView wv,
                                final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String[] keys = JsonArrays.toStringArray(options.optJSONArray("key"), new String[0]);
                for (String key : keys) {
                    ShareStorage.removeItem(key);
                }
                return "";
            }
        }, new TaskCallback<String>() {
            @Override
            public void onSuccess(String results) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });


    }

    /**
     * Unlike the getters, there is no "key" array: each top-level field of options is itself a
     * key/value pair, so {"a":"1"} stores a="1" in ShareStorage.
     */
    public void setShareItem(final BridgeContext context, EJSWebView wv,
                             final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Iterator<String> keyIt = options.keys();
                while (keyIt.hasNext()) {
                    String key = keyIt.next();
                    String value = options.optString(key);
                    ShareStorage.setItem(key, value);
                }
                return "";
            }
        }, new TaskCallback<String>() {
            @Override
            public void onSuccess(String results) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });


    }

    /**
     * Runs on the calling thread and answers with a one-entry map under "business-rest-url", taken
     * from the ICommonInfoProvider that ServiceLocator returns.
     */
    public void getBusinessRestUrl(BridgeContext context, EJSWebView wv,
                                   JSONObject options, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        map.put("business-rest-url", provider.getBusinessRestUrl());
        callback.applySuccess(map);
    }

    /**
     * Inside an applet each key falls through four sources until a non-empty value appears;
     * outside an applet only ConfigStore is read.
     */
    public void getItem(final BridgeContext context, EJSWebView wv,
                        final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonArrays.toStringArray(options.optJSONArray("key"), new String[0]);
                Map<String, Object> maps = new HashMap<>();
                String value;
                Epth5Bean bean = AppletTaskManager.getEnvBeanFromFragment(context);
                if (bean != null) {
                    /*
                     获取的优先级：当前小程序 > 小程序私有参数 > 共享缓存 > 平台共享参数
                     */
                    for (String key : keys) {
                        // 当前小程序
                        AppletStorage sp = AppletStorage.getInstance(bean.getAppid(), bean.isDebug());
                        // Values set by this applet through setItem take priority over every other
                        // source.
                        value = sp.getItem(key);
                        if (TextUtils.isEmpty(value)) {
                            // 小程序私有参数
                            value = sp.getPrivateParam(key);
                            if (TextUtils.isEmpty(value)) {
                                // 共享缓存
                                value = ShareStorage.getItem(key);
                                if (TextUtils.isEmpty(value)) {
                                    // 平台共享参数
                                    value = ShareStorage.getPlatformParam(key);
                                }
                            }
                        }
                        // If all four sources are empty, the last lookup's result is stored as it
                        // is.
                        maps.put(key, value);
                    }
                } else {
                    // Prefixing with "ejs_" matches setItem and removeItem; for example, key
                    // "theme" reads "ejs_theme".
                    for (String key : keys) {
                        value = ConfigStore.INSTANCE.getString("ejs_" + key);
                        maps.put(key, value);
                    }
                }
                return maps;
            }
        }, new TaskCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> results) {
                callback.applySuccess(results);
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });
    }

    /**
     * Writes each top-level field of options as a string: to the applet's AppletStorage when a
     * bean exists, else to ConfigStore under the "ejs_" prefix.
     */
    public void setItem(final BridgeContext context, EJSWebView wv,
                        final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Iterator<String> keyIt = options.keys();
                String value;
                Epth5Bean bean = AppletTaskManager.getEnvBeanFromFragment(context);
                String key;
                if (bean != null) {
                    while (keyIt.hasNext()) {
                        key = keyIt.next();
                        value = options.optString(key);
                        // The storage instance is fetched per key with the bean's appid and debug
                        // flag, so debug and non-debug runs of an applet are addressed separately.
                        AppletStorage.getInstance(bean.getAppid(), bean.isDebug()).setItem(key, value);
                    }
                } else {
                    while (keyIt.hasNext()) {
                        key = keyIt.next();
                        value = options.optString(key);
                        ConfigStore.INSTANCE.putString("ejs_" + key, value);
                    }
                }
                return "";
            }
        }, new TaskCallback<String>() {
            @Override
            public void onSuccess(String results) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });
    }

    /**
     * Mirrors setItem: keys from the "key" array are removed from AppletStorage in an applet, or
     * from ConfigStore under "ejs_" otherwise.
     */
    public void removeItem(final BridgeContext context, EJSWebView wv,
                           final JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String[] keys = JsonArrays.toStringArray(options.optJSONArray("key"), new String[0]);
                Epth5Bean bean = AppletTaskManager.getEnvBeanFromFragment(context);
                if (bean != null) {
                    for (String key : keys) {
                        AppletStorage.getInstance(bean.getAppid(), bean.isDebug()).removeItem(key);
                    }
                } else {
                    for (String key : keys) {
                        ConfigStore.INSTANCE.remove("ejs_" + key);
                    }
                }
                return "";
            }
        }, new TaskCallback<String>() {
            @Override
            public void onSuccess(String results) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });
    }

    /**
     * Wipes all items of the current applet's storage; options is not read. Outside an applet it
     * fails with "仅小程序环境可用" and nothing is cleared.
     */
    public void clear(final BridgeContext context, EJSWebView wv,
                      JSONObject options, final Callback callback) {
        new AsyncTask().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Epth5Bean bean = AppletTaskManager.getEnvBeanFromFragment(context);
                if (bean != null) {
                    AppletStorage.getInstance(bean.getAppid(), bean.isDebug()).clear();
                } else {
                    throw new Exception("仅小程序环境可用");
                }
                return "";
            }
        }, new TaskCallback<String>() {
            @Override
            public void onSuccess(String results) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable e) {
                callback.applyFail(e.getMessage());
            }
        });
    }
}
