/*
 * The start-up server calls of app.launch.AppServerApi, all reporting through JsonObject
 * callbacks: the tab list, the user info, and the SSO login, which also takes the login id, the
 * plain password and a String parameter map.
 */
package app.view;

import android.content.Context;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.Map;

public interface MainModelImpl {
    void loadTabList(ResponseCallback<JsonObject> callback);

    void getUserInfo(Context context, ResponseCallback<JsonObject> callback);

    void ssoLogin(Context context, String loginid, String plainPassword, Map<String, String> parameters, ResponseCallback<JsonObject> callback);
}
