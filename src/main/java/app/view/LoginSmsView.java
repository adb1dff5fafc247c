/*
 * Seven callbacks of the SMS login pages, all returning nothing; only onVerifySuccess and onError
 * carry a string.
 */
package app.view;

public interface LoginSmsView {
    void onSmsSendSuccess();

    void onSmsSendFailed();

    void onVerifySuccess(String code);

    void onVerifyFailed();

    void onLoginSuccess();

    void onLoginFailed();

    void onError(String message);
}
