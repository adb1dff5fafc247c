/*
 * Presenter contract for login: lifecycle, login with credentials and extra parameters, SMS codes,
 * and an in-progress flag.
 */
package com.quaralia.app.project.impl;

import java.util.Map;

/**
 * 登录页面
 */
public interface IBztLogin {
    interface IPresenter {
        void start();

        void onDestroy();

        void startLogin(String userName, String passWord, Map<String, String> parmMap);

        void sendSmsCode(String mobile);

        boolean isLogining();
    }
}
