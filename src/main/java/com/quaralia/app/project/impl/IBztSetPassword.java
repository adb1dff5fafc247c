/*
 * Presenter contract for setting a password by set type, previous password and new password.
 */
package com.quaralia.app.project.impl;

/**
 * 设置密码页面
 */
public interface IBztSetPassword {
    interface IPresenter {
        void start();

        void onDestroy();

        void editPassWord(String settype, String prePass, String newPass);
    }
}
