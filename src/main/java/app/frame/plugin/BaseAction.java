package app.frame.plugin;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

import app.net.api.ResponseCallback;

/**
 * One action of a plugin provider, reached through PageRouter2 as "plugin.provider.action".
 */
public abstract class BaseAction {

    public abstract void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback);

    /**
     * Overload with a target object; unless overridden it is passed over.
     */
    public void invoke(Context context, Map<String, String> params, Object targetInfo, ResponseCallback<JsonObject> callback) {
        invoke(context, params, callback);
    }

    /**
     * Returns false and reports a failure to the callback (when there is one) when params is null.
     */
    public boolean checkNotNull(Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (params == null) {
            if (callback != null) {
                callback.onFailure(-1, "params is null", null);
            }
            return false;
        }
        return true;
    }
}
