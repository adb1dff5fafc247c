/*
 * Declares a callback-based client: a general post carrying a path, a business-content string and
 * extra request fields, plus user and account loading.
 */
package app.api.contract;

import android.content.Context;

import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

import java.util.Map;

public interface ApiClient {

    /**
     * 其他接口
     */
    void postRequest(Context context, String path, String bizContent, Map<String, String> request,
                     ResponseCallback<JsonObject> callback);

    void loadUser(Context context, ResponseCallback<JsonObject> callback);

    /**
     * Only member answering synchronously.
     */
    String getToken();

    void fetchAccount(String token, ResponseCallback<JsonObject> callback);

    void fetchUser(ResponseCallback<JsonObject> callback);
}
