/*
 * Declares the device code presenter: start, and addReliableDevice by uuid.
 */
package com.quaralia.app.impl;

/**
 * 设备验证码
 */
public interface ILoginDeviceCode {
    interface IPresenter {
        void start();

        void addReliableDevice(String uuid);
    }
}
