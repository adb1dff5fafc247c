/*
 * Declares the login presenter: lifecycle, login with credentials and an extra map, face login
 * setup by guid, an in-progress check, and clearing login info.
 */
package com.quaralia.app.impl;

import java.util.Map;

/**
 * 登录
 */
public interface ILogin {
    interface IPresenter {
        void start();

        void onDestroy();

        void startLogin(String userName, String password, Map<String, String> extra);

        void initFaceLoginView(String guid);

        boolean isLogining();

        void clearLoginInfo();
    }
}
