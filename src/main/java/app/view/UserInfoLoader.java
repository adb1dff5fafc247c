/*
 * One asynchronous load whose result arrives as a JsonObject through the callback.
 */
package app.view;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

public interface UserInfoLoader {
    void loadUserInfo(ResponseCallback<JsonObject> callback);
}
