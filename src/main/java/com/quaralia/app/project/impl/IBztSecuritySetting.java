/*
 * Presenter contract for security settings: lifecycle, activity results by request code, and the
 * fingerprint lock.
 */
package com.quaralia.app.project.impl;

import android.content.Intent;

/**
 * 安全设置页面
 */
public interface IBztSecuritySetting {
    interface IPresenter {
        void start();

        void onDestroy();

        void onActivityResult(int requestCode, Intent intent);

        void setLockfinger();
    }
}
