/*
 * Declares the new password presenter: lifecycle, and a change that takes a token plus the new
 * password twice.
 */
package com.quaralia.app.impl;

/**
 * 设置新密码
 */
public interface ILoginSetNewPwd {
    interface IPresenter {
        void start();

        void onDestroy();

        void changePassword(String token, String newPassword1, String newPassword2);
    }
}
