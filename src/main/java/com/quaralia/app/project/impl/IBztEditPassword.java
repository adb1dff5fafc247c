/*
 * Presenter contract for changing a password from old and new values, plus lifecycle calls.
 */
package com.quaralia.app.project.impl;

/**
 * 修改密码页面
 */
public interface IBztEditPassword {
    interface IPresenter {
        void start();

        void onDestroy();

        void editPassWord(String oldPwd, String newPwd);
    }
}
