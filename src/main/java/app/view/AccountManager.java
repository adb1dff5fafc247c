/*
 * checkLoginState, login and logout report through JsonObject callbacks, and changePassword
 * through a raw callback. login also takes extra parameters as a String map. disconnect and
 * clearLoginInfo take no arguments, and getLoginToken returns a String at once.
 */
package app.view;

import android.content.Context;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * info ：登录账号管理
 */
public interface AccountManager {
    void checkLoginState(Context context, final ResponseCallback<JsonObject> callback);

    void login(Context context, String userName, String password, Map<String, String> parameters, final ResponseCallback<JsonObject> callback);

    void disconnect();

    void logout(ResponseCallback<JsonObject> callback);

    void clearLoginInfo();

    String getLoginToken();

    void changePassword(Context context, String oldPassword, String newPassword, String phone, ResponseCallback callback);
}
