/*
 * Declares the password login presenter: lifecycle, network and local user info, SMS code, face
 * login, an in-progress check, login with a password and body params, and setting the phone.
 */
package com.quaralia.app.impl;

import java.util.Map;

/**
 * 密码登录
 */
public interface ILoginPassword {
    interface IPresenter {
        void start();

        void onDestroy();

        void getNetUserInfo();

        void getLocalUserInfo();

        void getSmsCode();

        void faceLogin();

        boolean isLogining();

        void startLogin(String pwd, Map<String, String> bodyParams);

        void setPhone(String phone);
    }
}
