package app.platform.main.storage.cache;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.core.ConfigStore;

/**
 * 本地缓存：以文本存入 ConfigStore，键与 ConfigStore 相同，读写两边可以互换。
 * JsonElement 存为它的 JSON 文本（字符串值存为其本身）。
 */
public class LocalCache {

    public static String getString(String key) {
        return ConfigStore.INSTANCE.getString(key);
    }

    public static void put(String key, String value) {
        ConfigStore.INSTANCE.putString(key, value);
    }

    public static void put(String key, JsonElement value) {
        ConfigStore.INSTANCE.putString(key, toText(value));
    }

    public static boolean contains(String key) {
        return !isEmpty(key);
    }

    /**
     * True when nothing, or an empty text, is stored under the key.
     */
    public static boolean isEmpty(String key) {
        return TextUtils.isEmpty(ConfigStore.INSTANCE.getString(key));
    }

    /**
     * True when the stored text equals the value's text.
     */
    public static boolean isSame(String key, JsonElement value) {
        return TextUtils.equals(ConfigStore.INSTANCE.getString(key), toText(value));
    }

    private static String toText(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            return value.getAsString();
        }
        return value.toString();
    }
}
