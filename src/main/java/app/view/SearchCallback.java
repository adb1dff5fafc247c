/*
 * A single asynchronous user search: a token, a name and an ouId go in, and a JsonObject comes
 * back through the callback.
 */
package app.view;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

public interface SearchCallback {
    void searchUsers(String accessToken, String searchName, String ouId, ResponseCallback<JsonObject> callback);
}
