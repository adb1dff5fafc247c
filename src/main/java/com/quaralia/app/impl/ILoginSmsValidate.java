/*
 * Declares SMS login: requesting codes and logging in either by login id or by phone number,
 * smsTimeLag for a phone, smsTimeLagPlat, verifying a code, and the last time key for a login.
 */
package com.quaralia.app.impl;

/**
 * 短信验证登录
 */
public interface ILoginSmsValidate {
    interface IPresenter {
        void start();

        void onDestroy();

        void smsLoginByLoginId(String code);

        void smsLoginByPhone(String phoneNum, String code);

        void getSmsCodeByLoginId();

        void getSmsCodeByPhoneNumber(String phoneNum);

        Integer smsTimeLag(String phoneNum);

        int smsTimeLagPlat();

        void setLoginId(String loginid);

        void verifySms(String code);

        String smsGetLastTimekey(String login);
    }
}
