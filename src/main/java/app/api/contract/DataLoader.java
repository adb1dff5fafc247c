/*
 * Declares loading a JsonObject from either a local or a remote source, both reported through a
 * callback.
 */
package app.api.contract;

import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

public interface DataLoader {
    /**
     * 加载本地数据
     */
    void loadLocal(String data, ResponseCallback<JsonObject> callback);

    /**
     * 加载远程数据
     */
    void loadRemote(String data, ResponseCallback<JsonObject> callback);
}
