/*
 * Presenter contract for the bind page: lifecycle calls and sending an SMS code.
 */
package com.quaralia.app.project.impl;

/**
 * 绑定微信页面
 */
public interface IBztBindWx {
    interface IPresenter {
        void start();

        void onDestroy();

        void sendSmsCode(String phone);
    }
}
