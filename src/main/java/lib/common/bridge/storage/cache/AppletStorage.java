/*
 * Persists one mini program's data in its own SharedPreferences file, named from the appid, with a
 * suffix added for debug. Debug and release copies therefore never share entries. Inside that one
 * file, key prefixes keep page items and platform parameters apart from the single detail entry,
 * and clear relies on this to drop only the items. Every write goes through apply, so the change
 * is visible in memory at once and reaches disk asynchronously.
 */
package lib.common.bridge.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;

import app.core.AppContext;

import java.util.Map;

/**
 * 单个小程序的本地存储（调试版与正式版分开）：页面数据项、平台下发的私有参数、小程序详情
 */
public class AppletStorage {
    private static final String ITEM = "item_";
    private static final String PARAM = "param_";
    private static final String DETAIL = "detail";

    public final SharedPreferences preferences;

    private AppletStorage(String appid, boolean isDebug) {
        // For example, appid "abc" in debug gives the file name "applet_abc_debug", and
        // "applet_abc" otherwise.
        String name = "applet_" + appid + (isDebug ? "_debug" : "");
        preferences = AppContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh wrapper on each call; nothing is cached here.
     */
    public static AppletStorage getInstance(String appid, boolean isDebug) {
        return new AppletStorage(appid, isDebug);
    }

    public String getItem(String key) {
        // A key that was never set reads as an empty string, not null.
        return preferences.getString(ITEM + key, "");
    }

    public void setItem(String key, String value) {
        preferences.edit().putString(ITEM + key, value).apply();
    }

    public void removeItem(String key) {
        preferences.edit().remove(ITEM + key).apply();
    }

    /**
     * 只清页面数据项，私有参数与详情保留
     */
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        // Removals are only staged on the editor while iterating the getAll snapshot, then all
        // applied in one commit.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(ITEM)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public String getPrivateParam(String key) {
        return preferences.getString(PARAM + key, "");
    }

    public void saveParams(Map<String, String> params) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys absent from the map keep their old values; a null value makes SharedPreferences
            // remove that key.
            editor.putString(PARAM + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public IEpth5DetailBean getDetail() {
        String json = preferences.getString(DETAIL, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // An empty or absent entry returns null above, but a non-empty string that is not valid
        // JSON makes Gson throw instead of returning null.
        return new Gson().fromJson(json, Epth5DetailBean.class);
    }

    /**
     * Static because it picks the file from the detail's own appid; a null detail or empty appid
     * writes nothing.
     */
    public static void saveDetail(IEpth5DetailBean detail, boolean isDebug) {
        if (detail == null || TextUtils.isEmpty(detail.getAppid())) {
            return;
        }
        getInstance(detail.getAppid(), isDebug).preferences.edit().putString(DETAIL, new Gson().toJson(detail)).apply();
    }
}
