/*
 * Two no-argument notifications of the new-password page: onChangePasswordSuccess and
 * onChangePasswordFail.
 */
package app.view;

public interface LoginSetNewPwdView {
    void onChangePasswordSuccess();
    void onChangePasswordFail();
}
