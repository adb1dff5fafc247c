/*
 * Login outcome callbacks; the error and message calls carry a string, while success and cancel
 * carry nothing.
 */
package app.view;

public interface LoginCallback {
    void onLoginSuccess();

    void onLoginError(String message);

    void onLoginMessage(String message);

    void onLoginCancel();
}
