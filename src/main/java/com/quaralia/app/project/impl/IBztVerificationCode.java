/*
 * Presenter contract for the SMS code page: lifecycle, sending a code to a mobile number, and
 * checking the entered code.
 */
package com.quaralia.app.project.impl;

/**
 * 手机验证码页面
 *
 */

public interface IBztVerificationCode {
    interface IPresenter {
        void start();

        void onDestroy();

        void sendSmsCode(String mobile);

        void checkVcode(String vcodestr);
    }
}
