/*
 * Lazily creates one MMKV-backed store shared by all callers. getInstance is synchronized, so
 * concurrent first calls still build a single instance.
 */
package app.ui.lock.gesture.store;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * 手势图案存储：独立的 MMKV 存储 "gesture"，与配置存储分开，清理配置时不丢失。
 */
public class GestureStorage {

    private static GestureStorage instance;

    private final MMKV mmkv;

    private GestureStorage() {
        mmkv = MMKV.mmkvWithID("gesture", MMKV.SINGLE_PROCESS_MODE, "gesture");
    }

    public static synchronized GestureStorage getInstance(Context context) {
        if (instance == null) {
            instance = new GestureStorage();
        }
        return instance;
    }

    /**
     * The stored text; "" when nothing is stored.
     */
    public String getString(String key) {
        String value = mmkv.decodeString(key, "");
        return value == null ? "" : value;
    }

    public boolean putString(String key, String value) {
        // Null is stored as "", so a null write and an empty write read back the same.
        return mmkv.encode(key, value == null ? "" : value);
    }

    public void remove(String key) {
        mmkv.remove(key);
    }
}
