/*
 * Offers static access to storage that pages and mini programs share, all kept in
 * ConfigStore.INSTANCE. Items are read and written one key at a time. The platform's startup
 * parameters are stored as one JSON object string and picked apart per key on each read.
 */
package lib.common.bridge.storage.cache;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.core.ConfigStore;

/**
 * 各页面与小程序共享的存储：共享数据项（ejs_share_ 前缀），以及平台下发的启动参数（params_startappparams）
 */
public class ShareStorage {
    private static final String ITEM = "ejs_share_";
    private static final String PLATFORM_PARAMS = "params_startappparams";

    public static String getItem(String key) {
        return ConfigStore.INSTANCE.getString(ITEM + key);
    }

    public static void setItem(String key, String value) {
        ConfigStore.INSTANCE.putString(ITEM + key, value);
    }

    public static void removeItem(String key) {
        ConfigStore.INSTANCE.remove(ITEM + key);
    }

    /**
     * 保存平台下发的启动参数
     */
    public static void updateParams(JsonObject params) {
        // A null object is stored as an empty string, and getPlatformParam returns an empty string
        // for any key when the stored value is empty or null.
        ConfigStore.INSTANCE.putString(PLATFORM_PARAMS, params == null ? "" : params.toString());
    }

    public static String getPlatformParam(String key) {
        String json = ConfigStore.INSTANCE.getString(PLATFORM_PARAMS);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JsonObject params = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = params.get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            // For a stored {"a":1,"b":{"c":2}}, key "a" gives "1" and key "b" gives {"c":2}. Text
            // that is not a JSON object throws inside the try and also yields an empty string.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
