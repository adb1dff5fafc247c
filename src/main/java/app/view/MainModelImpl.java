/*
 * Three auth calls, all reporting through JsonObject callbacks; onAuthRequest also takes a
 * customer name, an action and a String parameter map.
 */
package app.view;

import android.content.Context;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.Map;

public interface MainModelImpl {
    void onAuthStart(ResponseCallback<JsonObject> callback);

    void onAuthCheck(Context context, ResponseCallback<JsonObject> callback);

    void onAuthRequest(Context context, String customerName, String action, Map<String, String> parameters, ResponseCallback<JsonObject> callback);
}
