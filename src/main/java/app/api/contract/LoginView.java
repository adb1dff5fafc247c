/*
 * Receives login outcomes: warnings, errors, messages, success and the user's JSON data.
 */
package app.api.contract;

import com.google.gson.JsonObject;

public interface LoginView {

    void onWarning(String data);

    void onError(String data);

    void showMessage(String message);

    void onLoginSuccess();

    void onUserInfo(JsonObject jsonUser);
}
