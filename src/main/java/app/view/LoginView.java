/*
 * Login operations that return nothing and report only through a JsonObject ResponseCallback.
 * login, register and checkLogin take a Context; loadLoginInfo, resetPassword and bindAccount do
 * not.
 */
package app.view;

import android.content.Context;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

/**
 * info : 登录
 */
public interface LoginView {
    void loadLoginInfo(final ResponseCallback<JsonObject> callback);

    void checkLogin(Context context, ResponseCallback<JsonObject> callback);

    void login(Context context, String account, String password, final ResponseCallback<JsonObject> callback);

    void register(Context context, String parameters, String registrationId, final ResponseCallback<JsonObject> callback);

    void resetPassword(String account, String phone, final ResponseCallback<JsonObject> callback);

    void bindAccount(String account, String platform, final ResponseCallback<JsonObject> callback);
}
