/*
 * Declares the account login presenter: lifecycle, reading and setting the privacy agreement
 * state, showing the privacy text, a boxed first-login flag, and login with extra params.
 */
package com.quaralia.app.impl;

import java.util.Map;

/**
 * 账号登录
 */
public interface ILoginAccount {
    interface IPresenter {
        void start();

        void onDestroy();

        boolean getPrivacyAgreementState();

        void setPrivacyAgreementState(boolean agreementState);

        void showPrivacy();

        Boolean isFirstLogin();

        void startLogin(String loginId, String password, Map<String, String> params);
    }
}
