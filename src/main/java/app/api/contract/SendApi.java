/*
 * Declares one send request with title, id and md5, answered as a JsonObject.
 */
package app.api.contract;

import android.content.Context;

import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

public interface SendApi {
    void send(Context context, String title, String id, String md5, ResponseCallback<JsonObject> callback);
}
