/*
 * Declares the other settings presenter: lifecycle and clearCahce.
 */
package com.quaralia.app.impl;

/**
 * 其他设置
 */
public interface IOtherSetting {
    interface IPresenter {
        void start();

        void onDestroy();

        void clearCahce();
    }
}
