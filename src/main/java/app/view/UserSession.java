/*
 * Synchronous getters for the id, account, token, login flag and a string-map user info, plus
 * clearSession and two JsonObject callback calls. ContactPresenter extends this interface.
 */
package app.view;

import com.google.gson.JsonObject;

import java.util.Map;

import app.net.api.ResponseCallback;

/**
 * info : 用户数据
 */
public interface UserSession {
    String getUserId();

    String getAccount();

    String getToken();

    boolean isLogin();

    void clearSession();

    void refreshSession(ResponseCallback<JsonObject> callback);

    Map<String, String> getUserInfo();

    void validateSession(ResponseCallback<JsonObject> callback);
}
