package app.plugin;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.frame.plugin.ActionProvider;
import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;

/**
 * Plugin bus: each plugin registers its providers by plugin and provider name at start-up, and
 * callers reach an action as "plugin.provider.action" with string parameters and a callback.
 */
public class PageRouter2 {

    private static final PageRouter2 INSTANCE = new PageRouter2();

    /** plugin name + "." + provider name → provider. */
    private final Map<String, Object> providers = new ConcurrentHashMap<>();

    public static PageRouter2 getInstance() {
        return INSTANCE;
    }

    public void register(String pluginName, String providerName, Object provider) {
        providers.put(pluginName + "." + providerName, provider);
    }

    /**
     * uri is "plugin.provider.action"; a uri with fewer parts is reported to the callback as a failure.
     */
    public void invoke(Context context, String uri, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        String[] parts = uri == null ? new String[0] : uri.split("\\.", 3);
        if (parts.length < 3) {
            fail(callback, "invalid uri: " + uri);
            return;
        }
        invoke(context, parts[0], parts[1], parts[2], params, callback);
    }

    public void invoke(Context context, String pluginName, String providerName, String actionName,
                       Map<String, String> params, ResponseCallback<JsonObject> callback) {
        Object provider = providers.get(pluginName + "." + providerName);
        if (!(provider instanceof ActionProvider)) {
            fail(callback, "provider not found: " + pluginName + "." + providerName);
            return;
        }
        BaseAction action = ((ActionProvider) provider).getAction(actionName);
        if (action == null) {
            fail(callback, "action not found: " + pluginName + "." + providerName + "." + actionName);
            return;
        }
        action.invoke(context, params, callback);
    }

    private static void fail(ResponseCallback<JsonObject> callback, String message) {
        if (callback != null) {
            callback.onFailure(-1, message, null);
        }
    }
}
