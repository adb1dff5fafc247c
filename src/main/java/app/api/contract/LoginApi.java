/*
 * Declares account login by user code and password, answered as a JsonObject.
 */
package app.api.contract;

import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

public interface LoginApi {
    /**
     * 请求用户账号登录
     */
    void login(String usercode, String password, ResponseCallback<JsonObject> callback);

}
