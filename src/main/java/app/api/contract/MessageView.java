/*
 * Receives a successful JsonObject result or a text message for the user.
 */
package app.api.contract;

import com.google.gson.JsonObject;

public interface MessageView {
    void onSuccess(JsonObject result);

    /**
     * 显示Toast
     */
    void showMessage(String message);
}
