/*
 * Reports a request either as a JsonObject result or as an error message.
 */
package app.api.contract;

import com.google.gson.JsonObject;

public interface ResultCallback {
    void onData(JsonObject jsonObjectResult);

    void onError(String message);
}
