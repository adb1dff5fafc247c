/*
 * Hooks for sending the user to login, showing a message and hiding loading.
 */
package app.api.contract;

public interface LoginPrompt {
    void goLogin();

    void showMessage(String message);

    void hideLoading();
}
