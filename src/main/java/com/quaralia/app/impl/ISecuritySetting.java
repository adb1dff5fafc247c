/*
 * Declares the security settings presenter: lifecycle, device code, password change, lock pattern
 * reset and toggle, finger lock, and forwarded activity results.
 */
package com.quaralia.app.impl;

import android.content.Intent;

/**
 * 安全设置
 */
public interface ISecuritySetting {
    interface IPresenter {
        void start();

        void onDestroy();

        void getDeviceCode();

        void changePwd();

        void resetLockpattern();

        void setLockpattern(boolean enabled);

        void setLockfinger();

        void onActivityResult(int requestCode, Intent data);
    }
}
