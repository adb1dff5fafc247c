/*
 * Singleton that maps string ids to response callbacks carrying a JSON object and forwards a
 * result to the callback stored under an id. Both methods lock on the one instance.
 */
package app.core.main.plugin;

import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件回调：按回调 id 保存调用方的回调，页面结束时把结果送回
 */
public final class PluginCallbacks {
    private static final PluginCallbacks INSTANCE = new PluginCallbacks();
    private final Map<String, ResponseCallback<JsonObject>> callbacks = new HashMap<>();

    private PluginCallbacks() {
    }

    public static PluginCallbacks getInstance() {
        return INSTANCE;
    }

    /**
     * An unknown id is ignored. Delivery leaves the callback in the map, so it stays reachable by
     * id until remove is called.
     */
    public synchronized void sendResult(String id, JsonObject result) {
        ResponseCallback<JsonObject> callback = callbacks.get(id);
        if (callback != null) {
            callback.onResponse(result);
        }
    }

    public synchronized void remove(String id) {
        callbacks.remove(id);
    }
}
