package app.core

import com.tencent.mmkv.MMKV

/**
 * ConfigStore — MMKV-backed key/value storage for configuration values.
 */
object ConfigStore {

    /**
     * MULTI_PROCESS_MODE lets several processes share this "config" store.
     */
    private val mmkv: MMKV = MMKV.mmkvWithID("config", MMKV.MULTI_PROCESS_MODE, "config")

    /**
     * Get value by key.
     *
     * @param key Key
     */
    fun getString(key: String?): String {
        // A missing key reads as "", never null.
        return mmkv.decodeString(key, "") ?: ""
    }

    /**
     * Store value by key
     *
     * @param key   Key of value
     * @param value Value to store
     */
    fun putString(key: String, value: String?): Boolean {
        // Null is stored as "", so it reads back like a missing key.
        return mmkv.encode(key, if (value.isNullOrEmpty()) "" else value)
    }

    /**
     * Remove value by key
     *
     * @param key Key
     */
    fun remove(key: String?) {
        if (!key.isNullOrEmpty()) {
            mmkv.remove(key)
        }
    }

    /**
     * Remove every value
     */
    fun clear() {
        mmkv.clearAll()
    }
}
