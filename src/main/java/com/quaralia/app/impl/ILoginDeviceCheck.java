/*
 * Declares the device verification steps: start, trusting a device by face, requesting an SMS
 * code, and setting the phone.
 */
package com.quaralia.app.impl;

/**
 * 设备验证
 */
public interface ILoginDeviceCheck {
    interface IPresenter {
        void start();

        void addReliableByFace(String loginId);

        void getSmsCode(String phone);

        void setPhone(String phone);
    }
}
